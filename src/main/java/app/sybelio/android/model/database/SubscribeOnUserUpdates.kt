/*
 * Sends the user document, mapped to a User, into the producer channel on every snapshot, and
 * removes the listener once the channel closes.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.User
import app.sybelio.android.model.database.mapper.document_snapshot.DSToUserMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.channels.ProducerScope

internal suspend fun ProducerScope<User>.subscribeOnUserUpdates(userUID: String) {
    val snapshotListener = Firebase.firestore.collection("users")
        .document(userUID)
        .addSnapshotListener { snapshot, _ ->
            if (snapshot != null)
                // Snapshot errors are dropped, and a null snapshot sends nothing.
                executeAndOfferCatching { DSToUserMapper.map(snapshot) }
        }
    awaitSafeClose { snapshotListener.remove() }
}
