/*
 * Implements a Firestore snapshot listener that turns qualifying document changes into Message
 * values. Each one goes to the ProducerScope given at construction, so a produce block can expose
 * them as a channel.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.Message
import app.sybelio.android.model.database.mapper.document_snapshot.DSToMessageMapper
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope

class NewMessagesListener(private val scope: ProducerScope<Message>) : EventListener<QuerySnapshot> {

    override fun onEvent(snapshot: QuerySnapshot?, exception: FirebaseFirestoreException?) {
        // A null snapshot, as on a Firestore error, is dropped with the unused exception. Cached
        // snapshots are also skipped.
        if (snapshot == null || snapshot.metadata.isFromCache) return

        for (dc in snapshot.documentChanges) {
            if (dc.isUpdate && dc.hasNotNullField("created")) {
                val newMessage = DSToMessageMapper.map(dc.document)
                scope.executeAndOfferCatching { newMessage }
            }
        }
    }
}
