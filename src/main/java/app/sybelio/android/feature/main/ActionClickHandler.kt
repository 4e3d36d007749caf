/*
 * Routes a tapped action item to the main view model. AddFriend sets the page LiveData to Profile,
 * and ShareToSnapchat starts a share of the friend list.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.stage.Page

class ActionClickHandler(
    private val action: ActionItem,
    private val model: MainViewModel,
) {
    fun run() {
        // Any other ActionItem does nothing. Callers run this on Dispatchers.Main.
        when {
            action is ActionItem.AddFriend -> model.pageLD.value = Page.Profile
            action is ActionItem.ShareToSnapchat -> model.shareToSnapchat(ShareableEvent.FriendList)
        }
    }
}
