package app.sybelio.android.model.database

import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import kotlinx.coroutines.channels.ProducerScope

/**
 * An error argument closes the channel. Otherwise the snapshot, which may be null, goes straight to
 * StatisticsFromSnapshot.
 */
class StatisticsSnapshotListener(private val scope: ProducerScope<CheckInStatistics>) : EventListener<DocumentSnapshot> {
    override fun onEvent(snapshot: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            scope.close(error)
            return
        }
        scope.executeAndOfferCatching {
            StatisticsFromSnapshot(snapshot).invoke()
        }
    }
}
