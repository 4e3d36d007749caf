/*
 * Adapts an integer count into an update of the menu's friend-requests badge.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.views.MenuView

class OpenFriendRequestsBadgeFunction(val menuView: MenuView) : Function1<Int, Unit> {

    override fun invoke(value: Int) =
        menuView.openFriendRequestsBadge(value)
}
