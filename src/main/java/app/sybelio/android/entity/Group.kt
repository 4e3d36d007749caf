/*
 * Describes a group with its creation and update timestamps, its creator, its display data and a
 * preview of the latest chat; the companion holds two fixed id strings.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class Group(
	val id: String,
	val createdAt: Timestamp,
	val updatedChatAt: Timestamp?,
	val updatedCheckinAt: Timestamp?,
	val createdBy: CreatedBy,
	val displayName: String,
	val groupImageUrl: String?,
	val latestChatMessage: String?,
	val latestChatMessageDisplayName: String?
) {

	companion object {

		const val FRIENDS_ID = "friends"

		const val PUBLIC_ID = "public"
	}
}
