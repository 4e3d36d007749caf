/*
 * Callback that accepts a friend request by passing the friend's name id with true to the view
 * model's request handler.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

class AcceptFriendRequestAction(private val activity: MainActivity, val friend: User) : () -> Unit {
    override fun invoke() {
        activity.viewModel.handleFriendRequest(friend.userNameId, true)
    }
}
