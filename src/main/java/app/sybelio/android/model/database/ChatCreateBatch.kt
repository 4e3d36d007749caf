/*
 * Queues the writes that open a chat into one Firestore batch, so the chat document, two metadata
 * entries and the first message commit together or not at all.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.User

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

internal class ChatCreateBatch(
    private val chatRef: DocumentReference,
    private val chatData: HashMap<String, Any>,
    private val chatMetaDataRef: DocumentReference,
    private val user: User,
    private val chatMetaData: HashMap<String, Any?>,
    private val ownChatMetaDataRef: DocumentReference,
    private val friend: User,
    private val ownChatMetaData: HashMap<String, Any>,
    private val messageRef: DocumentReference,
    private val messageData: HashMap<String, Any>
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        batch.set(chatRef, chatData, SetOptions.merge())
        // Nested under user.id, so with merge only that user's entry in the shared metadata
        // document is written and other keys stay.
        batch.set(
            chatMetaDataRef,
            hashMapOf(user.id to chatMetaData),
            SetOptions.merge()
        )
        batch.set(
            ownChatMetaDataRef,
            hashMapOf(friend.id to ownChatMetaData),
            SetOptions.merge()
        )
        // Written without merge, replacing any existing message document.
        batch.set(messageRef, messageData)
    }
}
