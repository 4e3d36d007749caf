/*
 * Holds a list of push user strings and a list of muted userNameIds.
 */
package app.sybelio.android.entity

data class CommentSettings(
    val pushUsers: List<String>,
    val muteUserNameIds: List<String>
)
