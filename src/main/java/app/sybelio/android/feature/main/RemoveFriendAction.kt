/*
 * Callback that hands the whole friend User to the view model for removal.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

class RemoveFriendAction(private val activity: MainActivity, val friend: User) : () -> Unit {
    override fun invoke() {
        activity.viewModel.removeFriend(friend)
    }
}
