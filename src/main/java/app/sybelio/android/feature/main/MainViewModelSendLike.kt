/*
 * Records a like on a friend's check-in and notifies its author. The like is stored first, then a
 * push payload is built from remote-config text and sent, and the tap is logged last. All of it
 * runs on the IO dispatcher.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.helpers.TopicHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.sendLike(locationHistory: LocationHistory) = withContext(Dispatchers.IO) {
    // Fetches the profile only when the cached user is not loaded yet.
    val currentUser = userLD.value ?: profileRepository.fetchUser()

    feedRepository.like(
        user = currentUser,
        history = locationHistory
    )

    // Looks up the check-in's author in the loaded friends list, and fetches from the repository
    // only when they are absent.
    val recipient = friends.find { it.id == locationHistory.userId } ?: friendRepository.fetchFriend(locationHistory.userId)

    // Passes the liker's display name for the [name] placeholder.
    val apnHeaderTitle = remoteConfig.getString("like_push_title", args = *arrayOf("[name]" to currentUser.displayName))
    val apnHeaderBody = remoteConfig.getString("like_push_body", args = *arrayOf("[name]" to currentUser.displayName))
    val body = buildMap<String, Any> {
        put("topic", TopicHelper.getSelfTopic(recipient.userNameId, remoteConfig.isNewPushMethodEnabled))
        put("title", apnHeaderTitle)
        put("body", apnHeaderBody)
        PushNotificationPayloadHelper.putNotificationCenterFields(this, currentUser, recipient)
        put("type", PushType.Like.type)
    }
    // Liking one's own check-in sends no push
    if (currentUser.id != recipient.id) notificationRepository.sendPush(body)

    analytics.log(AnalyticsEvent.LikeTapped)
}
