/*
 * Streams users whose array field, named by the caller, contains the given id. It attaches a
 * Firestore snapshot listener to the users collection and hands each event to
 * FriendCollectionEventListener, which is bound to this producer scope.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.awaitSafeClose
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<List<User>>.subscribeOnFriendCollection(name: String, userNameId: String) {
    val listenerRegistration: ListenerRegistration = Firebase.firestore
        .collection("users")
        .whereArrayContains(name, userNameId)
        .addSnapshotListener(FriendCollectionEventListener(this))

    // The lambda given to awaitSafeClose is the only place in this function where the registration
    // is removed.
    awaitSafeClose { listenerRegistration.remove() }
}
