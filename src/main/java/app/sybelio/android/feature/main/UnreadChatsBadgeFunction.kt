/*
 * Adapts an integer count into an update of the menu's unread-chats badge.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.views.MenuView

class UnreadChatsBadgeFunction(val menuView: MenuView) : Function1<Int, Unit> {

    override fun invoke(value: Int) =
        menuView.unreadChatsBadge(value)
}
