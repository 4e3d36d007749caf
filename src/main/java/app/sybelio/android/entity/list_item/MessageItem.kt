package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.Message
import com.soltevia.adapter.ListItem

/**
 * A chat message, drawn on the right when the current user sent it (Mine) and on the left
 * otherwise (Friend).
 */
sealed class MessageItem(open val message: Message) : ListItem {

    data class Mine(override val message: Message) : MessageItem(message)

    data class Friend(override val message: Message) : MessageItem(message)
}
