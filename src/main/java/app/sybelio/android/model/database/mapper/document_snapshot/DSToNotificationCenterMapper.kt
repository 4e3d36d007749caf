/*
 * Converts a Firestore notification document into a NotificationCenter by first deserializing it
 * into NotificationCenterFirebase, then checking and copying its fields. A missing document, id,
 * createdAt, createdBy or createdBy.id aborts through dataError, while optional text fields become
 * empty strings.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.CreatedBy
import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.NotificationCenterType
import app.sybelio.android.model.database.entity.NotificationCenterFirebase
import app.sybelio.android.utils.extensions.dataError
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

/**
 * Turns a users/{userId}/notifications/{id} document into a NotificationCenter.
 */
object DSToNotificationCenterMapper {
    @JvmStatic
    fun map(snapshot: DocumentSnapshot): NotificationCenter {
        val data = snapshot.toObject<NotificationCenterFirebase>()?.apply {
            // snapshot.id overwrites any id stored in the fields, so the mapped id is always the
            // document's own.
            id = snapshot.id
        } ?: dataError("Notification data is null or empty")
        val createdBy = data.createdBy ?: dataError("Notification createdBy is null")
        // receiverUserId falls back to the id of the document two levels up, which is the user
        // whose notifications collection holds this one. isRemoved is read straight from the
        // snapshot and defaults to false.
        return NotificationCenter(
            id = data.id ?: dataError("Notification id is null"),
            body = data.body.orEmpty(),
            createdAt = data.createdAt ?: dataError("Notification createdAt is null"),
            createdBy = CreatedBy(
                id = createdBy["id"] as String? ?: dataError("Notification createdBy.id is null"),
                displayName = createdBy["displayName"] as String? ?: "",
                profileUrl = createdBy["profileUrl"] as String?,
                userNameId = createdBy["userNameId"] as String? ?: ""
            ),
            groupId = data.groupId,
            commentPostId = data.commentId,
            commentPostUserId = data.commentPostUserId,
            checkinId = data.checkinId,
            historyId = data.historyId,
            receiverUserId = data.receiverUserId ?: snapshot.reference.parent.parent?.id.orEmpty(),
            title = data.title.orEmpty(),
            topic = data.topic.orEmpty(),
            type = NotificationCenterType.toNotificationCenterType(data.type),
            isRemoved = snapshot.getBoolean("isRemoved") ?: false,
        )
    }
}
