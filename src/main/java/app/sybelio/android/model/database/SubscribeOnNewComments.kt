/*
 * Streams new comments on one location history entry as Comment values through a producer channel.
 * A snapshot listener on the entry's nested comments collection, limited to the newest comment by
 * timestamp, maps qualifying changes and sends them. The listener is removed when the channel
 * closes.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.model.database.mapper.document_snapshot.DSToCommentMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import timber.log.Timber

fun CoroutineScope.subscribeOnNewComments(locationHistory: LocationHistory): ReceiveChannel<Comment> =
    produce {
        // The path nests comments twice,
        // users/{userId}/locationHistory/{id}/comments/{id}/comments. The entry id names both the
        // history document and the inner comments document.
        val commentsListenerRegistration = Firebase.firestore
            .collection("users")
            .document(locationHistory.userId)
            .collection("locationHistory")
            .document(locationHistory.id)
            .collection("comments")
            .document(locationHistory.id)
            .collection("comments")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .limit(1)
            .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, _ ->
                if (snapshot == null || snapshot.metadata.isFromCache) return@addSnapshotListener

                for (change in snapshot.documentChanges) {
                    // Only changes passing isUpdate whose timestamp field passes hasNotNullField
                    // are mapped.
                    if (change.isUpdate && change.hasNotNullField("timestamp")) {
                        // Mapping runs outside executeAndOfferCatching. A document
                        // DSToCommentMapper cannot map is caught here, reported to Crashlytics and
                        // logged through Timber, and the loop moves on to the next change.
                        try {
                            val newComment = DSToCommentMapper.map(change.document)
                            executeAndOfferCatching { newComment }
                        } catch (exception: Exception) {
                            Firebase.crashlytics.recordException(exception)
                            Timber.e(exception.stackTraceToString())
                        }
                    }
                }
            }

        // Keeps the producer alive until the channel closes, then detaches the comments listener.
        awaitSafeClose {
            commentsListenerRegistration.remove()
        }
    }
