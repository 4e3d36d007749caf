/*
 * Callback that passes the given User to the view model's check-out.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

class ShowCheckOutAction(private val activity: MainActivity, private val user: User) : () -> Unit {
    override fun invoke() {
        activity.viewModel.checkOut(user)
    }
}
