/*
 * Holds a creator's id, display name, optional profile URL and userNameId.
 */
package app.sybelio.android.entity

data class CreatedBy(
	val id: String,
	val displayName: String,
	val profileUrl: String?,
	val userNameId: String
)
