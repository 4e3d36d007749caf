/*
 * Per-friend chat summary pairing a message and its type with a Firebase Timestamp.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class ChatMetadata(
    val friendId: String,
    val badgeCount: Long, //unread messages
    val message: String,
    val messageType: String,
    val timestamp: Timestamp,
)
