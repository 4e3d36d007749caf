/*
 * Sends a friend request inside withProgress, which is itself wrapped by withInternetConnection.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

suspend fun MainViewModel.sendFriendRequestWithProgress(potentialFriend: User) {
    withInternetConnection {
        withProgress {
            sendFriendRequest(potentialFriend)
        }
    }
}
