/*
 * Streams the comment settings of one location-history entry by attaching a
 * CommentSettingsListener to a single Firestore document for the producer's lifetime.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.utils.extensions.awaitSafeClose

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<CommentSettings>.subscribeOnCommentSettings(
    locationHistory: LocationHistory
) {
    // The comments document id reuses the location-history id, giving
    // users/{userId}/locationHistory/{id}/comments/{id}.
    val listenerRegistration = Firebase
        .firestore
        .collection("users")
        .document(locationHistory.userId)
        .collection("locationHistory")
        .document(locationHistory.id)
        .collection("comments")
        .document(locationHistory.id)
        .addSnapshotListener(CommentSettingsListener(this))
    // The listener is unregistered through ListenerRemover when awaitSafeClose runs its block.
    awaitSafeClose(block = ListenerRemover(listenerRegistration))
}
