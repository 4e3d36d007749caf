/*
 * Shows a SettingStatelessItem as a tappable text row and sends a Clicks.SettingStateless event on
 * the shared EventBus when the row is tapped. onCreateViewHolder builds a VH from the inflated
 * binding. onBindViewHolder casts the item at the index and writes its title, colour and start
 * icon through fill. The click listener is set once in the holder and looks up the item by the
 * holder's current adapter position at tap time, so a recycled holder reports whichever item it is
 * bound to then.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSettingStatelessBinding
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.utils.extensions.getInflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import kotlin.reflect.KClass

class SettingStatelessDelegate(
    private val bus: EventBus,
    override val itemType: KClass<out ListItem> = SettingStatelessItem::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = VH.create(parent, bus)

    override fun onBindViewHolder(items: List<ListItem>, i: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, i, holder)
        val item = items[i] as SettingStatelessItem
        (holder as VH).fill(item)
    }

    private class VH(val binding: ItemSettingStatelessBinding, bus: EventBus) :
        ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Taps that arrive while the holder has no adapter position, such as during
                // removal, are dropped.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        if (item is SettingStatelessItem) {
                            bus.send(Clicks.SettingStateless(item))
                        } else {
                            throw IllegalArgumentException("item is not type of ${SettingStatelessItem::class.simpleName}")
                        }
                    }
                }
            }
        }

        fun fill(item: SettingStatelessItem) {
            binding.tvMenuName.text = item.title
            binding.tvMenuName.setTextColor(item.textColor)

            // A null drawableStart becomes resource id 0, which leaves the start slot empty. The
            // other three drawable slots are always cleared.
            binding.tvMenuName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                item.drawableStart ?: 0, 0, 0, 0
            )
            binding.tvMenuName.compoundDrawablePadding = item.drawablePadding?.toInt() ?: 0

        }

        companion object {

            fun create(parent: ViewGroup, bus: EventBus) = VH(
                ItemSettingStatelessBinding.inflate(
                    parent.getInflater(),
                    parent,
                    false
                ),
                bus
            )
        }
    }
}
