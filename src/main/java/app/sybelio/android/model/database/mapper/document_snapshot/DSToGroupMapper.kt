/*
 * Builds the app's Group entity from a Firestore group document. The snapshot is deserialized into
 * GroupFirebase, and the document ID is copied onto it. Each required field is then checked and
 * handed to dataError when null: id, createdAt, displayName, groupImageUrl, and the creator's id,
 * displayName and userNameId. The update timestamps, the latest chat message fields and the
 * creator's profileUrl pass through as nullable.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.CreatedBy
import app.sybelio.android.entity.Group
import app.sybelio.android.model.database.entity.GroupFirebase
import app.sybelio.android.utils.extensions.dataError

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

object DSToGroupMapper {
    @JvmStatic
    fun map(
        snapshot: DocumentSnapshot,
    ): Group {
        // toObject gives null for a missing document, which reaches dataError; otherwise the
        // document ID replaces any stored id.
        val data = snapshot.toObject<GroupFirebase>()?.apply {
            this.id = snapshot.id
        } ?: dataError("Group data is null or empty")

        val id = data.id ?: dataError("Firebase group id is null")
        val createdAt = data.createdAt ?: dataError("Firebase group createdAt is null")
        val updatedCheckinAt = data.updatedCheckinAt
        val updatedChatAt = data.updatedChatAt

        val createdBy = data.createdBy
        // createdBy is a field-name map, so if the whole map is absent every required lookup
        // yields null and reaches dataError, while profileUrl just stays null.
        val createdByUser = CreatedBy(
            id = (createdBy?.get("id") as String?) ?: dataError("Firebase createdBy.id is null"),
            displayName = (createdBy?.get("displayName") as String?)
                ?: dataError("Firebase createdBy.displayName is null"),
            profileUrl = createdBy?.get("profileUrl") as String?,
            userNameId = (createdBy?.get("userNameId") as String?)
                ?: dataError("Firebase createdBy.userNameId is null"),
        )

        val displayName = data.displayName ?: dataError("Firebase group displayName is null")
        val groupImageUrl = data.groupImageUrl ?: dataError("Firebase group groupImageUrl is null")
        return Group(
            id = id,
            createdAt = createdAt,
            updatedChatAt = updatedChatAt,
            updatedCheckinAt = updatedCheckinAt,
            createdBy = createdByUser,
            displayName = displayName,
            groupImageUrl = groupImageUrl,
            latestChatMessage = data.latestChatMessage,
            latestChatMessageDisplayName = data.latestChatMessageDisplayName,
        )
    }
}
