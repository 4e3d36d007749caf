/*
 * Holds a Snapchat user's id and display name, with both image URLs optional.
 */
package app.sybelio.android.entity

data class SnapchatUser(
        val id : String,
        val displayName : String,
        val bimojiUrl : String?,
        val selfieUrl : String?
)
