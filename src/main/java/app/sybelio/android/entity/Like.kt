/*
 * Holds one like: a user id and display details, with Firebase timestamps for the check-in and for
 * the like.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class Like(
        val id: String,
        val userNameId: String,
        val displayName: String,
        val profileImageUrl: String?,
        val snapchatName: String?,
        val checkinTimestamp: Timestamp,
        val likeTimestamp: Timestamp
)
