/*
 * Streams the current list of users from a Firestore query into a coroutine producer channel. Each
 * snapshot event maps every document through DSToUserMapper and sends the whole list, so consumers
 * get the full current set rather than single changes.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.User
import app.sybelio.android.model.database.mapper.document_snapshot.DSToUserMapper
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.channels.ProducerScope

internal class FriendCollectionEventListener(
    private val scope: ProducerScope<List<User>>
) : EventListener<QuerySnapshot> {
    override fun onEvent(
        value: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // An error closes the channel with that error. A null snapshot becomes an empty list.
        if (error != null) {
            // The return stops a channel that was just closed from being offered a value in the
            // same event.
            scope.close(error)
            return
        }
        scope.executeAndOfferCatching {
            value?.documents?.map { documentSnapshot ->
                DSToUserMapper.map(documentSnapshot)
            }.orEmpty()
        }
    }
}
