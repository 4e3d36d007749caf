/*
 * Streams a user's newest location history entry, ordered by updatedAt, as LocationHistory values
 * through a producer channel. The query is built first and optionally narrowed by visibleFor. A
 * snapshot listener then maps qualifying changes into the channel until it closes, when the
 * listener is removed.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import app.sybelio.android.model.database.mapper.document_snapshot.DSToLocationHistoryMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

@ExperimentalCoroutinesApi
fun CoroutineScope.subscribeOnLocationHistoryUpdates(
    userUID: String,
    visibleFor: String?
): ReceiveChannel<LocationHistory> = produce {
    // Descending order plus limit(1) keeps the watched window to a single document, the newest
    // entry.
    var query = Firebase.firestore.collection("users")
        .document(userUID)
        .collection("locationHistory")
        .orderBy("updatedAt", Query.Direction.DESCENDING)
        .limit(1)

    // With a value given, only entries whose visibleFor array contains it match. Null leaves the
    // query unfiltered.
    visibleFor?.let {
        query = query.whereArrayContains("visibleFor", it)
    }

    val listenerRegistration = query.addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
        if (snapshot == null || snapshot.metadata.isFromCache) return@addSnapshotListener

        // One snapshot can carry several changes; each that passes isUpdate is mapped and sent on
        // its own.
        for (change in snapshot.documentChanges) {
            if (change.isUpdate) {
                executeAndOfferCatching {
                    DSToLocationHistoryMapper.map(change.document)
                }
            }
        }
    }

    // Suspends until the channel closes, then removes the listener so Firestore stops calling
    // back.
    awaitSafeClose {
        listenerRegistration.remove()
    }
}
