/*
 * Converts a Firestore chat message document into a Message, after copying the document ID onto
 * the deserialized MessageFirebase. Content, created, senderId and senderName are all required and
 * go to dataError when null. The two sender fields are wrapped into a Sender.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.Message
import app.sybelio.android.entity.MessageType
import app.sybelio.android.entity.Sender
import app.sybelio.android.model.database.entity.MessageFirebase
import app.sybelio.android.utils.extensions.dataError

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

object DSToMessageMapper {
    @JvmStatic
    fun map(source: DocumentSnapshot): Message {
        val data = source.toObject<MessageFirebase>()?.apply {
            this.id = source.id
        } ?: dataError("Location History data is null or empty")

        val id = data.id ?: dataError("Message id is null")
        val content = data.content ?: dataError("Message content is null")
        val created = data.created ?: dataError("Message created is null")
        val senderId = data.senderId ?: dataError("Message senderId is null")
        val senderName = data.senderName ?: dataError("Message senderName is null")

        // The raw type string picks the MessageType: only "text" maps to Text, and any other
        // value, null included, gives Undefined.
        return Message(
            id = id,
            content = content,
            created = created,
            sender = Sender(
                senderId = senderId,
                displayName = senderName,
            ),
            type = when (data.type) {
                "text" -> MessageType.Text
                else -> MessageType.Undefined
            },
        )
    }
}
