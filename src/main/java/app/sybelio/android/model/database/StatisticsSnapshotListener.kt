package app.sybelio.android.model.database

import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.ProducerScope

/**
 * The error argument is never checked. The snapshot, which may be null, goes straight to
 * statisticsBlock.
 */
class StatisticsSnapshotListener<T>(private val scope: ProducerScope<T>) : EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        scope.executeAndOfferCatching {
            statisticsBlock(snapshot)
        }
    }
}
