/*
 * Streams server-confirmed changes to one location-history document as LocationHistory values on a
 * producer channel. The Firestore listener is removed when the channel closes.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import app.sybelio.android.model.database.mapper.document_snapshot.DSToLocationHistoryMapper

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<LocationHistory>.subscribeOnFeedUpdates(
    locationHistory: LocationHistory
) {
    // MetadataChanges.INCLUDE makes Firestore fire again when only the metadata changes, so an
    // event first served from cache still yields an emission once the server confirms it.
    val listenerRegistration =
        Firebase.firestore.collection("users")
            .document(locationHistory.userId)
            .collection("locationHistory")
            .document(locationHistory.id)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                // Only server-confirmed, existing documents are emitted
                if (snapshot?.metadata?.isFromCache == false && snapshot.exists()) {
                    // A null snapshot makes the cache check null rather than false, so it never
                    // reaches here, and deleted documents are excluded by exists().
                    executeAndOfferCatching {
                        DSToLocationHistoryMapper.map(snapshot)
                    }
                }
            }
    awaitSafeClose(block = { listenerRegistration.remove() })
}
