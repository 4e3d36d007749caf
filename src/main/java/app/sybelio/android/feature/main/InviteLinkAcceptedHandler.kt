package app.sybelio.android.feature.main

import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.stage.Page

/**
 * Класс для перехода на вкладку Feed и отображения уведомления, что запрос на добавление в друзья отправлен
 */
class InviteLinkAcceptedHandler(
    private val model: MainViewModel,
    private val activity: MainActivity
) : Function1<InviteLink, Unit> {

    override fun invoke(inviteLink: InviteLink) {
        // Switches to Feed first, then confirms the sent request; "[name]" becomes the invite
        // link's display name.
        model.pageLD.value = Page.Feed
        activity.showAlertDialog(
            title =  model.remoteConfig.getString("success"),
            message = model.remoteConfig.getString("friend_request_sent_message", args = *arrayOf(Pair("[name]", inviteLink.displayName))),
            positiveText = model.remoteConfig.getString("ok")
        )
    }

}
