/*
 * Binds a SharingFriendItem into a row with two name fields, a round avatar and a selected or
 * unselected mark, and sends a Clicks.SharingClick event on the EventBus when the row is tapped. A
 * full bind fills every view and loads the avatar with Coil. The payload overloads refresh only
 * the mark through fillIsEnabled when SharingFriendItem.Payload.IsEnabled is present.
 * onViewRecycled passes the avatar view to recycle, and the click listener, set once per holder,
 * finds the item by adapter position at tap time.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSharingFriendBinding
import app.sybelio.android.entity.list_item.SharingFriendItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.getInflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import kotlin.reflect.KClass

class SharingFriendDelegate(
    private val bus: EventBus,
    override val itemType: KClass<out ListItem> = SharingFriendItem::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = VH.create(parent, bus)

    override fun onBindViewHolder(items: List<ListItem>, i: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, i, holder)

        val item: SharingFriendItem = items[i] as SharingFriendItem

        val user = item.user
        (holder as VH).binding.apply {
            tvDisplayName.text = user.displayName
            tvSnapchatName.text = user.snapchatName
            ivAvatar.clearPending()
            val avatar = user.avatar
            // Without an avatar, the placeholder resource is loaded directly, without the circle
            // crop that a remote image gets.
            if (avatar == null) {
                ivAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                // The same placeholder is used while the image loads and again if the load fails,
                // and the loaded image is cropped to a circle.
                ivAvatar.load(avatar) {
                    placeholder(R.drawable.ic_user_placeholder_high_contrast)
                    error(R.drawable.ic_user_placeholder_high_contrast)
                    transformations(CircleCropTransformation())
                }
            }
            holder.fillIsEnabled(item)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).binding.apply {
            this.ivAvatar.recycle()
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        i: Int,
        holder: ViewHolder,
        payload: Any,
    ) {
        super.onBindViewHolder(items, i, holder, payload)

        val item = items[i] as SharingFriendItem
        holder as VH
        // Payloads other than IsEnabled match no branch in this when, so the row keeps its current
        // content.
        when (payload) {
            SharingFriendItem.Payload.IsEnabled -> {
                holder.fillIsEnabled(item)
            }
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        i: Int,
        holder: ViewHolder,
        payloads: List<Any>,
    ) {
        super.onBindViewHolder(items, i, holder, payloads)

        val item = items[i] as SharingFriendItem
        holder as VH
        // Several payloads can arrive merged in one list. Any IsEnabled entry among them is enough
        // to refresh the mark, and the other entries are ignored.
        if (payloads.any { it == SharingFriendItem.Payload.IsEnabled }) {
            holder.fillIsEnabled(item)
        }
    }

    private class VH(val binding: ItemSharingFriendBinding, val bus: EventBus) : ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Taps while the holder has no position are ignored. A position past the end of
                // items yields null from getOrNull, so nothing is sent.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        if (item is SharingFriendItem) {
                            bus.send(
                                Clicks.SharingClick(item)
                            )
                        } else {
                            throw IllegalArgumentException("item is not type of ${SharingFriendItem::class.simpleName}")
                        }
                    }
                }
            }
        }

        fun fillIsEnabled(item: SharingFriendItem) {
            // Only the mark image changes here, so the payload binds can call this without
            // reloading the names or the avatar.
            binding.ivSelected.setImageResource(
                if (item.isEnabled) R.drawable.ic_checked_group else R.drawable.ic_unchecked_group
            )
        }

        companion object {

            fun create(parent: ViewGroup, bus: EventBus) = VH(
                ItemSharingFriendBinding.inflate(
                    parent.getInflater(),
                    parent,
                    false
                ),
                bus
            )
        }
    }
}
