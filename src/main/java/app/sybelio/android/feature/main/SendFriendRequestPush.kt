/*
 * Sends a friend request, then notifies the recipient with a friend-request push built from the
 * current user and the target.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper

suspend fun MainViewModel.sendFriendRequestPush(potentialFriend: User): User {
    friendRepository.sendFriendRequest(potentialFriend.userNameId)
    
    // Prefers the user already held in userLD and fetches the profile only when it is null.
    val currentUser = userLD.value ?: profileRepository.fetchUser()
    
    val payload = PushNotificationPayloadHelper.createFriendRequestPayload(
        remoteConfig,
        currentUser,
        potentialFriend,
        PushType.FriendRequest,
    )
    
    notificationRepository.sendPush(payload)
    return potentialFriend
}
