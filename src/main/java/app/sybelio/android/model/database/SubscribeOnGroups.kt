/*
 * Emits groups whose document ids appear in the given list, using a Firestore whereIn query on the
 * groups collection. As with the group messages subscription, it requests metadata changes, drops
 * cache-served snapshots and keeps only changes that pass the isUpdate and createdAt checks. Each
 * kept change is mapped to a Group and offered through the producer scope.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.Group
import app.sybelio.android.model.database.mapper.document_snapshot.DSToGroupMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<Group>.subscribeOnGroups(groupIds: List<String>) {
    val listenerRegistration = Firebase.firestore
        .collection("groups")
        .whereIn(FieldPath.documentId(), groupIds)
        .addSnapshotListener(MetadataChanges.INCLUDE) { snapshot, exception ->
            // Skip snapshots served from the local cache
            if (snapshot == null || snapshot.metadata.isFromCache) return@addSnapshotListener

            snapshot.documentChanges.forEach dc@{ dc ->
                if (!dc.isUpdate || !dc.hasNotNullField("createdAt")) {
                    return@dc
                }

                val group = DSToGroupMapper.map(dc.document)
                executeAndOfferCatching { group }
            }
        }

    awaitSafeClose { listenerRegistration.remove() }
}
