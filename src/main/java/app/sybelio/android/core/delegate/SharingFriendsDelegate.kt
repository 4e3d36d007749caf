/*
 * Renders a SharingFriends list item as a row with a title and a checked or unchecked group icon,
 * and reports taps on that row to an event bus. onCreateViewHolder inflates the binding and hands
 * the bus to the holder. The full bind sets both title and icon, while the two payload binds only
 * redraw the icon when the IsEnabled payload is present. On a tap, the holder finds its item
 * through getItems at the current adapter position and sends a SharingGroupClick.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemSharingFriendsGroupBinding
import app.sybelio.android.entity.list_item.SharingGroupItem
import app.sybelio.android.utils.extensions.getInflater

import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

/**
 * Every bind method casts the item to SharingFriends, so this delegate must only get positions
 * holding that type, or the cast throws ClassCastException.
 */
class SharingFriendsDelegate(
    private val bus: EventBus,
    override val itemType: Any = SharingGroupItem.SharingFriends::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder = VH(
        binding = ItemSharingFriendsGroupBinding.inflate(parent.getInflater(), parent, false),
        bus = bus
    )

    /**
     * The full bind sets the title and the selection icon; the payload overloads below touch only
     * the icon.
     */
    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        val item = items[position] as SharingGroupItem.SharingFriends
        holder as VH
        holder.binding.tvTitle.text = item.title
        holder.fillIsEnabled(item)
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payload: Any
    ) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as SharingGroupItem.SharingFriends
        holder as VH
        // Any payload other than IsEnabled is ignored and leaves the row as it was drawn.
        when (payload) {
            SharingGroupItem.Payload.IsEnabled -> holder.fillIsEnabled(item)
            else -> {}
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as SharingGroupItem.SharingFriends
        holder as VH
        // One IsEnabled among several payloads is enough to redraw the icon, and an empty list
        // redraws nothing here.
        if (payloads.any { it == SharingGroupItem.Payload.IsEnabled }) {
            holder.fillIsEnabled(item)
        }
    }

    class VH(
        val binding: ItemSharingFriendsGroupBinding,
        private val bus: EventBus,
    ) : ViewHolder(binding.root) {

        init {
            // The listener is set once per holder, so the item is looked up at click time rather
            // than captured at bind time, because holders are rebound to other rows.
            binding.root.setOnClickListener {
                // A holder whose row is being removed or laid out reports NO_POSITION, and the tap
                // is dropped.
                if (absoluteAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val items = getItems() ?: return@setOnClickListener
                // getOrNull drops the tap when the position lies past the end of the current list.
                val item = items.getOrNull(absoluteAdapterPosition) ?: return@setOnClickListener
                // Throws IllegalArgumentException if the row at this position holds any other item
                // type.
                require(item is SharingGroupItem.SharingFriends) {
                    "item is not type of ${SharingGroupItem.SharingFriends::class.simpleName}"
                }
                bus.send(Clicks.SharingGroupClick(item))
            }
        }

        /**
         * isEnabled true shows ic_checked_group, false shows ic_unchecked_group.
         */
        fun fillIsEnabled(item: SharingGroupItem.SharingFriends) {
            binding.ivSelected.setImageResource(if (item.isEnabled) R.drawable.ic_checked_group else R.drawable.ic_unchecked_group)
        }
    }
}
