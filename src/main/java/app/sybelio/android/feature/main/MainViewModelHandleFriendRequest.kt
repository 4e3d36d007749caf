/*
 * Passes a friend-request answer to the repository and returns that same answer. Only when it is
 * accepted does it also push an acceptance notice to the requester's own topic. The notice's title
 * and body come from remote config and name the current user.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.PushType
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.helpers.TopicHelper

internal suspend fun MainViewModel.handleFriendRequestPush(potentialFriendNameId: String, isAccepted: Boolean): Boolean {
    friendRepository.handleFriendRequest(potentialFriendNameId, isAccepted)
    // A decline ends after the repository call and sends no push.
    if (!isAccepted) return isAccepted

    val remoteConfig = this.remoteConfig
    val user = userLD.value ?: profileRepository.fetchUser()
    // If the requester can't be found, no push is sent, but true is still returned.
    val potentialFriend = friendRepository.fetchFriendByUserNameId(potentialFriendNameId) ?: return isAccepted
    val notificationCenterType = PushType.FriendRequestAccepted
    val payload = buildMap<String, Any> {
        // The "[username]" placeholder in both remote config strings is paired with the accepting
        // user's display name.
        val title = remoteConfig.getString("friend_request_accepted_push_title", args = *arrayOf("[username]" to user.displayName))
        val body = remoteConfig.getString("friend_request_accepted_push_message", args = *arrayOf("[username]" to user.displayName))
        // The topic targets the requester, not the current user. Its form depends on whether the
        // new push method is enabled.
        put("topic", TopicHelper.getSelfTopic(potentialFriend.userNameId, remoteConfig.isNewPushMethodEnabled))
        this["title"] = title
        this["body"] = body
        PushNotificationPayloadHelper.putNotificationCenterFields(this, user, potentialFriend)
        this["type"] = notificationCenterType.type
    }

    notificationRepository.sendPush(payload)
    return isAccepted
}
