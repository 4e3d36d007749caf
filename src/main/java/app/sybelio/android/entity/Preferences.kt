/*
 * Holds a user's preference values, mostly nullable; notificationBadgeValue is a required Int, and
 * likes is a MutableMap that holders can change in place.
 */
package app.sybelio.android.entity

data class Preferences(
        val publicCheckinMapIsOn: Boolean?,
        val ghostModeIsOn: Boolean?,
        val notificationBadgeValue: Int,
        val seenPhotos: Map<String, Long>?,
        val likes: MutableMap<String, Long>?,
        val mutedGroupChatIds: List<String>?,
        val preselectedGroupIds: List<String>?,
        val lastTaggedFriendUids: List<String>?,
        val contactMatches: List<ContactMatch>?
)
