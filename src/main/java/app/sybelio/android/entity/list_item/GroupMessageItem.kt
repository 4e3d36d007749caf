/*
 * List item wrapping a GroupMessage, matched by message id. Two GroupMessageItems never count as
 * having the same contents. Their change payload always holds RelativeTime, plus Message when the
 * text differs and CreatedBy when the author differs. For example, a changed text alone gives
 * [RelativeTime, Message].
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.GroupMessage
import com.soltevia.adapter.ListItem

data class GroupMessageItem(val message: GroupMessage) : ListItem {

    sealed class Payload {
        object RelativeTime : Payload()
        object Message : Payload()
        object CreatedBy : Payload()
    }

    override fun getUniqueProperty(): Any = message.id

    /**
     * Messages are never reported as having the same contents, so their age is refreshed on every
     * update.
     */
    override fun areContentsTheSame(other: ListItem) =
        if (other is GroupMessageItem) false else super.areContentsTheSame(other)

    override fun getChangePayload(other: ListItem) = buildList<Payload> {
        if (other is GroupMessageItem) {
            add(Payload.RelativeTime)
            if (message.message != other.message.message) add(Payload.Message)
            if (message.createdBy != other.message.createdBy) add(Payload.CreatedBy)
        }
    }
}
