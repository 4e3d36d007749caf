/*
 * Immutable result pairing a contact name with a matched user's profile fields.
 */
package app.sybelio.android.model.database.entity

data class ContactMatchFirebase(
    val uid: String,
    val userNameId: String?,
    val contactName: String,
    val displayName: String?,
    val profileUrl: String?
)
