/*
 * Callback that dismisses a friend request: it clears the open-request live data, then stores the
 * friend's name id as dismissed in preferences.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.extensions.clear

import app.sybelio.android.entity.User


class DismissFriendRequestAction2(private val activity: MainActivity, val friend: User) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        // Only the name id is saved, not the whole User.
        val potentialFriendNameId = friend.userNameId
        viewModel.openRequestLD.clear()
        viewModel.preferences.saveDismissedRequest(potentialFriendNameId)
    }
}
