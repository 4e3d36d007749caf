/*
 * Immutable value of userNameId and displayName, with no group fields.
 */
package app.sybelio.android.entity

data class InviteLink(
    val userNameId: String,
    val displayName: String
)
