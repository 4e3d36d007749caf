/*
 * Binds `MessageItem.Friend` rows. `onCreateViewHolder` inflates an `ItemFriendMessageBinding`
 * into a plain `VH`. `onBindViewHolder` writes the message content and its creation time,
 * formatted by `getFormattedTime`, into two text views.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.databinding.ItemFriendMessageBinding
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.utils.extensions.getFormattedTime
import app.sybelio.android.utils.extensions.inflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder
import kotlin.reflect.KClass

class FriendMessageDelegate(
    bus: EventBus,
    override val itemType: KClass<MessageItem.Friend> = MessageItem.Friend::class,
) : AdapterDelegate() {

    override fun onBindViewHolder(
        items: List<ListItem>,
        position: Int,
        holder: ViewHolder,
    ) {
        super.onBindViewHolder(items, position, holder)

        // The cast throws if a non-`MessageItem.Friend` item reaches this delegate.
        val item = items[position] as MessageItem.Friend

        with(holder as VH) {
            binding.tvMessage.text = item.message.content
            binding.tvMessageTime.text = item.message.created.getFormattedTime()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFriendMessageBinding.inflate(parent.inflater, parent, false)
        return VH(binding)
    }

    /**
     * The holder only exposes the binding and sets no listeners, so these rows produce no events.
     */
    class VH(
        val binding: ItemFriendMessageBinding,
    ) : ViewHolder(binding.rootView)

}
