/*
 * Feeds notification-center updates for one user into the producer channel. A Firestore listener
 * watches the user's notifications created after subscribing, maps qualifying document changes
 * with DSToNotificationCenterMapper and offers each through executeAndOfferCatching.
 * awaitSafeClose receives a callback that removes the listener.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.model.database.mapper.document_snapshot.DSToNotificationCenterMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.Timestamp
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<NotificationCenter>.subscribeOnNotificationCenterUpdates(userUID: String) {
    val db = Firebase.firestore
    val listenerRegistration =
        db.collection("users").document(userUID).collection("notifications")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            // Only notifications created after subscribing
            .whereGreaterThan("createdAt", Timestamp.now())
            .limit(1)
            .addSnapshotListener(EventListener { value, e ->
                if (value?.metadata?.isFromCache == false) {
                    // Snapshots from cache and null values, including those on error since e is
                    // never read, produce nothing; each server change is checked on its own.
                    value.documentChanges.forEach {
                        if (it.isUpdate) {
                            // One mapped value is offered per qualifying change, so a snapshot
                            // with two updated documents yields two items.
                            executeAndOfferCatching { DSToNotificationCenterMapper.map(it.document) }
                        }
                    }
                }
            })
    awaitSafeClose { listenerRegistration.remove() }
}
