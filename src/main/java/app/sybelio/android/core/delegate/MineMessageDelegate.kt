/*
 * Renders a message the current user sent as a list row. onCreateViewHolder wraps an inflated
 * ItemMineMessageBinding in a VH, and onBindViewHolder fills that holder with the message text and
 * its formatted creation time.
 */
package app.sybelio.android.core.delegate

import android.view.ViewGroup
import app.sybelio.android.databinding.ItemMineMessageBinding
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.utils.extensions.getFormattedTime
import app.sybelio.android.utils.extensions.getInflater
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import com.soltevia.adapter.ViewHolder

class MineMessageDelegate(
    bus: EventBus,
    override val itemType: Any = MessageItem.Mine::class
) : AdapterDelegate() {

    override fun onBindViewHolder(items: List<ListItem>, position: Int, holder: ViewHolder) {
        super.onBindViewHolder(items, position, holder)
        // The unchecked cast relies on itemType matching. Any other item type reaching this
        // delegate throws ClassCastException.
        val item = items[position] as MessageItem.Mine
        holder as VH

        holder.binding.apply {
            tvMessage.text = item.message.content
            tvMessageTime.text = item.message.created.getFormattedTime()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        ItemMineMessageBinding.inflate(parent.getInflater(), parent, false).let(::VH)

    class VH(val binding: ItemMineMessageBinding) : ViewHolder(binding.root)
}
