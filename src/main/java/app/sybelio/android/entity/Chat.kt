/*
 * Chat record where version must always be passed, though it may be null.
 */
package app.sybelio.android.entity

data class Chat(
    val id: String,
    val members: List<String>,
    val lastMessageId: String? = null,
    val lastReadMessageIds: Map<String, String>? = null,
    val version: Int?,
)
