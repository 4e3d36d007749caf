/*
 * Emits new messages for one group by listening to its messages subcollection, ordered newest
 * first and capped at one document, so each snapshot holds at most the latest message.
 * Metadata-only changes are requested, but snapshots served from cache are dropped. Only changes
 * that pass both the isUpdate and createdAt checks are mapped and offered through the producer
 * scope.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.model.database.mapper.document_snapshot.DSToGroupMessageMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<GroupMessage>.subscribeOnGroupMessages(groupId: String) {
    val listenerRegistration = Firebase.firestore
        .collection("groups")
        .document(groupId)
        .collection("messages")
        .orderBy("createdAt", Query.Direction.DESCENDING)
        .limit(1)
        .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, exception ->
            // Skip snapshots served from the local cache
            if (snapshot == null || snapshot.metadata.isFromCache) return@addSnapshotListener

            snapshot.documentChanges.forEach dc@{ dc ->
                if (!dc.isUpdate || !dc.hasNotNullField("createdAt")) {
                    return@dc
                }
                val newGroupMessage = DSToGroupMessageMapper.map(dc.document)
                executeAndOfferCatching { newGroupMessage }
            }
        }

    // Removal of the registration is handed to awaitSafeClose's block.
    awaitSafeClose { listenerRegistration.remove() }
}
