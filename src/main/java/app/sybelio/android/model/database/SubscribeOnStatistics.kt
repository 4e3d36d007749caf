package app.sybelio.android.model.database

import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.utils.extensions.awaitSafeClose

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.channels.ProducerScope

/**
 * Emits statistics on every snapshot of the user's checkinStats document. A listener error closes
 * the channel with that error; otherwise a null snapshot emits empty statistics.
 */
internal suspend fun ProducerScope<CheckInStatistics>.subscribeOnStatistics(userNameId: String) {
    val listenerRegistration = Firebase.firestore.collection("users")
        .document(userNameId)
        .collection("stats")
        .document("checkinStats")
        .addSnapshotListener(StatisticsSnapshotListener(this))
    // The listener is removed in the close block, so it does not outlive the producer.
    awaitSafeClose { listenerRegistration.remove() }
}
