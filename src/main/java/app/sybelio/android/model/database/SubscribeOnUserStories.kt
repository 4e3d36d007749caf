/*
 * Streams a user's location history entries that have media and are newer than a given timestamp,
 * sending each snapshot's entries as a list into the producer channel. The Firestore listener is
 * removed once the channel closes.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.model.database.mapper.document_snapshot.DSToLocationHistoryMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.Timestamp
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<List<LocationHistory>>.subscribeOnUserStories(
    userUID: String,
    isGreaterThan: Timestamp
) {
    val snapshotListener = Firebase.firestore.collection("users")
        .document(userUID)
        .collection("locationHistory")
        .whereGreaterThan("currentLocationTimestamp", isGreaterThan)
        .whereEqualTo("hasMediaData", true)
        .orderBy("currentLocationTimestamp")
        .addSnapshotListener { snapshots, _ ->
            if (snapshots != null) {
                // Listener errors are ignored and only non-null snapshots are mapped. The query
                // sorts ascending by timestamp, so reversing puts the newest entry first. Lists of
                // zero or one entry are copied unchanged.
                executeAndOfferCatching { snapshots.documents.map { DSToLocationHistoryMapper.map(it) }.let {
                    if (it.size > 1) it.reversed() else it.toList()
                } }
            }
        }
    awaitSafeClose { snapshotListener.remove() }
}
