/*
 * Watches the most recently updated location-history entry, in any user's subcollection, whose
 * visibleFor array contains the given id. It emits that entry on a producer channel when a
 * server-confirmed change passes the isUpdate check.
 */
package app.sybelio.android.model.database

import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.model.database.mapper.document_snapshot.DSToLocationHistoryMapper

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<LocationHistory>.subscribeOnVisibleFeedUpdates(
    visibleFor: String
) {
    // collectionGroup spans every locationHistory subcollection, whatever its parent user.
    // limit(1) after the descending updatedAt order keeps only the newest matching entry.
    val listenerRegistration = Firebase.firestore
        .collectionGroup("locationHistory")
        .whereArrayContains("visibleFor", visibleFor)
        .orderBy("updatedAt", Query.Direction.DESCENDING)
        .limit(1)
        .addSnapshotListener(MetadataChanges.INCLUDE) { querySnapshot, _ ->
            if (querySnapshot?.metadata?.isFromCache == false) {
                // Events served from cache are dropped, and a null snapshot is dropped the same
                // way. Each remaining document change is checked with isUpdate, and only the
                // changes that pass are mapped and offered.
                querySnapshot.documentChanges.forEach { documentChange ->
                    if (documentChange.isUpdate) {
                        executeAndOfferCatching {
                            DSToLocationHistoryMapper.map(
                                snapshot = documentChange.document
                            )
                        }
                    }
                }
            }
        }
    // Removing the registration when the channel closes stops the collection-group listener.
    awaitSafeClose(block = { listenerRegistration.remove() })
}
