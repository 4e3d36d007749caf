/*
 * Immutable value pairing groupId and groupDisplayName with userNameId and displayName.
 */
package app.sybelio.android.entity

data class GroupInviteLink(
    val groupId: String,
    val groupDisplayName: String,
    val userNameId: String,
    val displayName: String
)
