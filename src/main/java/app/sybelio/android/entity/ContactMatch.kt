/*
 * Pairs a contact name with a user's ids, display name and nullable profile URL.
 */
package app.sybelio.android.entity

data class ContactMatch(
    val uid: String,
    val userNameId: String,
    val contactName: String,
    val displayName: String,
    val profileUrl: String?
)
