/*
 * Holds one comment as an immutable value, carrying its author's ids and name beside the post
 * owner's ids.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

/**
 * Profile image, both push bodies and checkinId may be null; likes is an Int.
 */
data class Comment(
    val id: String,
    val comment: String,
    val userNameId: String,
    val userId: String,
    val displayName: String,
    val postUserId: String,
    val postUserNameId: String,
    val profileImageUrl: String?,
    val timestamp: Timestamp,
    val pushBodyAuthor: String?,
    val pushBodyOwner: String?,
    val checkinId: String?,
    val likes: Int
)
