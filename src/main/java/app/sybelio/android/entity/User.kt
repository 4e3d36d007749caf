/*
 * Holds one user's profile, social lists, check-in and story state as a data record, plus three
 * computed properties. The two avatar getters pick an image URL based on defaultAvatarSource, and
 * isMuteSupported checks the client os and build. Most fields are read-only, but activityType,
 * isCurrentUser and isCheckinSessionActive are var and can be changed after construction.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

data class User(
    val id: String,
    val userNameId: String,
    val displayName: String,
    val searchUserNameId: String,
    val likes: Int,
    val lang: String?,
    val snapchatId: String?,
    val snapchatName: String?,
    val snapchatBitmojiUrl: String?,
    val snapchatSelfieUrl: String?,
    val avatarUrl: String?,
    val defaultAvatarSource: AvatarSource,
    val currentDrinkId: Long?,
    val currentLocation: GeoPoint? = null,
    val currentLocationText: String? = null,
    val currentLocationTimestamp: Timestamp? = null,
    val caption: String? = null,
    

    val friends: List<String>? = null,
    val mutedUserIds: List<String>? = null,
    val openFriendRequests: List<String>? = null,
    val sentFriendRequests: List<String>? = null,
    val memberInGroups: List<String>? = null,
    val pushMessage: String?,
    val customActivityNames: Map<Long, String>? = null,
    val checkinCounter: Int = 0,
    val lastPhotoCheckinTimestamp: Timestamp? = null,
    val checkinPhotoUrl: String? = null,
    val settings: Settings? = null,
    val checkInType: CheckInType,
    val didUserViewStory: Boolean = false,
    val isActiveStory: Boolean = false,
    val isActiveCheckin: Boolean = false,
    val checkinSessionId: Int? = null,
    val commentCount: Int? = null,
    val latestComment: String? = null,
    val latestCommentTimestamp: Timestamp? = null,
    val latestCommentDisplayName: String? = null,

    val taggedFriends: List<TaggedFriend>? = null,
    val checkinSessionIcons: List<String>? = null,
    val os: String? = null,
    val build: Int? = null,

    var activityType: ActivityType? = null,
    var isCurrentUser: Boolean = false,
    var isCheckinSessionActive: Boolean = false
) {
    val avatar get() =
        if (defaultAvatarSource == AvatarSource.Custom)
            avatarUrl?.replace(".jpg", "_100x100.jpg")
        else {
            // For non-custom sources the selfie wins. A null or empty selfie falls back to the
            // Bitmoji URL, which may itself be null.
            if (snapchatSelfieUrl.isNullOrEmpty())
                snapchatBitmojiUrl
            else
                snapchatSelfieUrl
        }

    val highResAvatar get() =
        if (defaultAvatarSource == AvatarSource.Custom) {
            // Same choice as avatar, but the custom URL is returned unchanged at full size.
            avatarUrl
        } else {
            if (snapchatSelfieUrl.isNullOrEmpty())
                snapchatBitmojiUrl
            else
                snapchatSelfieUrl
        }

    val isMuteSupported: Boolean get() {
        // mute feature is only supported for newer builds
        if (os == "iOS" && (build ?: 0) > 519) return true
        if (os == "android" && (build ?: 0) > 383) return true

        // Any other os value, including null, ends here as unsupported.
        return false
    }
}
