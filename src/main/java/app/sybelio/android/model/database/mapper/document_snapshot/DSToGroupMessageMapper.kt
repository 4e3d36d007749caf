/*
 * Builds a GroupMessage from a Firestore group chat message document. It follows the same steps as
 * the group mapper: deserialize into GroupMessageFirebase, copy the document ID onto it, then
 * require id, createdAt and the creator's id, displayName and userNameId. The creator's profileUrl
 * stays optional.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.CreatedBy
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.model.database.entity.GroupMessageFirebase
import app.sybelio.android.utils.extensions.dataError

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

object DSToGroupMessageMapper {
    @JvmStatic
    fun map(snapshot: DocumentSnapshot): GroupMessage {
        val data = snapshot.toObject<GroupMessageFirebase>()?.apply {
            this.id = snapshot.id
        } ?: dataError("Location History data is null or empty")
        val id = data.id ?: dataError("Firebase group message id is null")
        val createdAt = data.createdAt ?: dataError("Firebase group message createdAt is null")
        val createdBy = data.createdBy
        // With no createdBy map at all, every required creator lookup is null, so the first one,
        // id, already reaches dataError.
        val createdByUser = CreatedBy(
            id = (createdBy?.get("id") as String?) ?: dataError("Firebase createdBy.id is null"),
            displayName = (createdBy?.get("displayName") as String?)
                ?: dataError("Firebase createdBy.displayName is null"),
            profileUrl = createdBy?.get("profileUrl") as String?,
            userNameId = (createdBy?.get("userNameId") as String?)
                ?: dataError("Firebase createdBy.userNameId is null"),
        )
        // Unlike the other fields, a missing message body is not treated as an error; it becomes
        // an empty string.
        val message = data.message ?: ""
        return GroupMessage(
            id = id,
            createdAt = createdAt,
            createdBy = createdByUser,
            message = message,
        )
    }
}
