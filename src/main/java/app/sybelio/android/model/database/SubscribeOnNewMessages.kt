/*
 * Feeds the newest message of one chat into the producer channel through a Firestore snapshot
 * listener built with NewMessagesListener. The registration is wrapped in
 * NewMessagesListenerRemover and handed to awaitSafeClose.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.Message
import app.sybelio.android.utils.extensions.awaitSafeClose
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<Message>.subscribeOnNewMessages(chatId: String) {
    val db = Firebase.firestore
    // Ordering by created descending with limit 1 keeps each snapshot to the single latest
    // message; INCLUDE also delivers metadata-only changes.
    val listenerRegistration =
        db.collection("chat").document(chatId).collection("messages")
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(1)
            .addSnapshotListener(
                MetadataChanges.INCLUDE,
                NewMessagesListener(this)
            )
    awaitSafeClose(NewMessagesListenerRemover(listenerRegistration))
}
