/*
 * Shows a profile menu option row with its name, its icon and an optional forward arrow, and posts
 * Clicks.ProfileOption when tapped. Binding casts the item to ProfileOptionItem and fills the
 * views. The VH receives the EventBus when it is created and resolves the tapped item from its
 * current position at click time. onViewRecycled releases the icon view.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemProfileOptionBinding
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getInflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

class ProfileOptionDelegate(
    private val bus: EventBus,
    override val itemType: Any = ProfileOptionItem::class
) : AdapterDelegate() {

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as ProfileOptionItem
        holder as VH

        with(holder.binding) {
            tvOption.text = item.name

            ivOption.apply {
                clearPending()
                load(item.iconResId)
            }

            // isVisible switches between VISIBLE and GONE, so rows without an arrow do not reserve
            // its space.
            ivArrow.isVisible = item.withForwardArrow
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ItemProfileOptionBinding.inflate(parent.getInflater(), parent, false).let { VH(it, bus) }

    override fun onViewRecycled(holder: ViewHolder) {
        holder as VH
        holder.binding.ivOption.recycle()
    }

    class VH(val binding: ItemProfileOptionBinding, bus: EventBus) : ViewHolder(binding.root) {

        init {
            binding.rootView.setOnClickListener {
                // Ignores taps while the holder has no adapter position, such as during a removal
                // animation.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                // Reads the item at tap time. A missing index or a failed cast ends the click
                // without sending an event.
                val item =
                    getItems()?.getOrNull(absoluteAdapterPosition)?.cast<ProfileOptionItem>()
                        ?: return@setOnClickListener
                bus.send(Clicks.ProfileOption(item))
            }
        }
    }
}
