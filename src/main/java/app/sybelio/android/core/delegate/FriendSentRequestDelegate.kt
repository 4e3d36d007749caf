/*
 * Binds sent friend request rows in a list adapter. It inflates the row, fills the display name
 * and a circular avatar, and sends row taps and close-button taps as click events on the shared
 * EventBus. A full bind fills both fields. A payload bind refreshes only the fields named by
 * FriendItem.Payload values. The holder finds its item by absolute adapter position in its items
 * list.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.databinding.ItemFriendSentRequestBinding
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.utils.extensions.clearPending
import app.sybelio.android.utils.extensions.inflater
import app.sybelio.android.utils.extensions.recycle
import coil.load
import coil.transform.CircleCropTransformation
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import com.soltevia.adapter.items
import kotlin.reflect.KClass

/**
 * itemType defaults to FriendItem.SentRequest; any other class here would make the casts in the
 * bind methods throw.
 */
class FriendSentRequestDelegate(
    private val bus: EventBus,
    override val itemType: KClass<*> = FriendItem.SentRequest::class,
) : AdapterDelegate() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFriendSentRequestBinding.inflate(parent.inflater, parent, false)
        return VH(binding, bus)
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The cast throws ClassCastException if an item of another type reaches this delegate.
        val item = items[position] as FriendItem.SentRequest
        (holder as VH).apply {
            fillDisplayName(item)
            fillAvatar(item)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        (holder as VH).apply {
            binding.ivFriendRequestAvatar.recycle()
        }
    }

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder, payload: Any) {
        super.onBindViewHolder(items, position, holder, payload)
        val item = items[position] as FriendItem.SentRequest
        (holder as VH).apply {
            // Payloads other than DisplayName and Avatar match no branch and leave the row
            // unchanged.
            when (payload) {
                FriendItem.Payload.DisplayName -> fillDisplayName(item)
                FriendItem.Payload.Avatar -> fillAvatar(item)
            }
        }
    }

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
        payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        val item = items[position] as FriendItem.SentRequest
        (holder as VH).apply {
            // The two checks are independent, so a list holding both payloads refreshes both
            // fields, and an empty list refreshes neither.
            if (payloads.contains(FriendItem.Payload.DisplayName)) fillDisplayName(item)
            if (payloads.contains(FriendItem.Payload.Avatar)) fillAvatar(item)
        }
    }

    class VH(
        val binding: ItemFriendSentRequestBinding,
        bus: EventBus,
    ) : ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // A row being removed or not yet laid out reports NO_POSITION, and taps on it send
                // nothing.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    // Clicks on positions outside the current list are ignored
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        require(item is FriendItem.SentRequest) { "item is not type of ${FriendItem.SentRequest::class.simpleName}" }
                        // The require before this line throws IllegalArgumentException if the row
                        // holds another item type, so only sent requests are sent.
                        bus.send(Clicks.FriendSentRequestClick(item))
                    }
                }
            }

            // The close tap sends a separate event type with the same item, so listeners can tell
            // it apart from a row tap.
            binding.ivFriendRequestClose.setOnClickListener {
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                    items?.getOrNull(absoluteAdapterPosition)?.let { item ->
                        require(item is FriendItem.SentRequest) { "item is not type of ${FriendItem.SentRequest::class.simpleName}" }
                        bus.send(Clicks.FriendSentRequestClose(item))
                    }
                }
            }
        }

        fun fillDisplayName(item: FriendItem.SentRequest) = with(binding) {
            tvFriendRequestName.text = item.user.displayName
        }

        fun fillAvatar(item: FriendItem.SentRequest) = with(binding) {
            // Pending work on the view is cleared before either branch starts a new load.
            ivFriendRequestAvatar.clearPending()
            item.user.avatar.let {
                // A null avatar loads the placeholder drawable directly, without circle crop. A
                // non-null avatar shows the same drawable while loading and on error.
                if (it == null) {
                    ivFriendRequestAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
                } else {
                    ivFriendRequestAvatar.load(it) {
                        placeholder(R.drawable.ic_user_placeholder_high_contrast)
                        error(R.drawable.ic_user_placeholder_high_contrast)
                        transformations(CircleCropTransformation())
                    }
                }
            }
        }
    }

}
