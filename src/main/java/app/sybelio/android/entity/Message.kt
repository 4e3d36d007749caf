/*
 * Holds a message's content, creation time, sender and type; an omitted id gets a placeholder
 * constant.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class Message(
    val id: String = NO_ID,
    val content: String,
    val created: Timestamp,
    val sender: Sender,
    val type: MessageType,
) {
    companion object {
        private const val NO_ID = "noId"
    }
}
