/*
 * Reacts to a friend being removed by showing a toast from remote config with the friend's display
 * name paired to "[name]", then switching the page LiveData to Feed.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import app.sybelio.android.entity.stage.Page

/**
 * Обработчик удаления друга: показывает сообщение и переходит на вкладку Feed
 */
class FriendRemovedHandler(
    private val model: MainViewModel,
    private val activity: MainActivity
) : Function1<User, Unit> {

    override fun invoke(friend: User) {
        val message
                = model.remoteConfig.getString("friend_removed_message",
                args = *arrayOf(Pair("[name]", friend.displayName)))
        activity.toast(message)
        model.pageLD.value = Page.Feed
    }

}
