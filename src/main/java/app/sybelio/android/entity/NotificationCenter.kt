/*
 * Describes one notification entry, with its text, creator, receiver, topic, kind and removal
 * flag; the nullable ids for a group, comment post, checkin or history may be absent.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class NotificationCenter(
    val id: String,
    val body: String,
    val createdAt: Timestamp,
    val createdBy: CreatedBy,
    val groupId: String?,
    val commentPostId: String?,
    val commentPostUserId: String?,
    val checkinId: String?,
    val historyId: String?,
    val receiverUserId: String,
    val title: String,
    val topic: String,
    val type: NotificationCenterType,
    val isRemoved: Boolean,
)
