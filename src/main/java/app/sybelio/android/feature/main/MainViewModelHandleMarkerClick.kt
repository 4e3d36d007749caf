/*
 * Decides what tapping a map marker shows. A public check-in from someone who isn't in friendIds
 * and isn't the current user shows a preview card if they have an active story. Otherwise that
 * person's profile opens. For everyone else, an active story opens the story viewer, and otherwise
 * the profile opens.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.User
import app.sybelio.android.utils.extensions.getPushMessage
import app.sybelio.android.utils.extensions.relativeTime

import java.util.Locale

internal fun MainViewModel.handleMarkerClick(friend: User) {
    // Membership is checked by userNameId, so friendIds must hold userNameIds.
    if (friend.checkInType == CheckInType.Public && !friendIds.contains(friend.userNameId) && !friend.isCurrentUser) {
        if (friend.isActiveStory) {
            val activityType = friend.activityType
            val checkinPhotoUrl = friend.checkinPhotoUrl

            // This is null when there is no activity type. Otherwise it is the push text for the
            // device language code (for example "en") followed by a camera emoji.
            val message =
                activityType?.let {
                    val currentLocale = Locale.getDefault().language
                    friend.getPushMessage(currentLocale, it) + " 📷"
                }
            val iconImageUrl = friend.activityType?.imageUrl
            val avatar = friend.avatar
            val timestamp = friend.currentLocationTimestamp

            // The relative time is only computed when a location timestamp exists. All its labels
            // come from remote config.
            val timeSince = timestamp?.relativeTime(
                remoteConfig.getString("a_moment_ago"),
                remoteConfig.getString("date_today"),
                remoteConfig.getString("date_yesterday"),
                remoteConfig.getString("hours_ago"),
                remoteConfig.getString("days_ago"))

            val publicPreview = PublicPreview(
                checkinPhotoUrl = checkinPhotoUrl,
                activityText = message,
                imageUrl = iconImageUrl,
                avatarUrl = avatar,
                relativeTime = timeSince)
            // Pairing the friend with the preview tells observers whose card it is.
            publicPreviewLD.value = friend to publicPreview
        } else {
            openProfile(friend)
        }
    } else {
        if (friend.isActiveStory) {
            storyLD.value = friend
        } else {
            openProfile(friend)
        }
    }
}
