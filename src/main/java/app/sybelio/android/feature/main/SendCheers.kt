/*
 * Sends a cheers chat message to a friend, then pushes a notification about it. It loads the
 * current user on the IO dispatcher, picks the message text, finds or creates the chat, sends the
 * message, and builds a push addressed to the friend's topic.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.helpers.TopicHelper
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.sendCheersMessage(friend: User) {
    val currentUser = withContext(Dispatchers.IO) { profileRepository.fetchUser() }
    // If any step of this safe-call chain yields null, the remote config string is used instead.
    val text = friend.activityType?.defaultReplyCheersButton?.getLocalizedText(Locale.getDefault().language)
        ?: remoteConfig.getString("friend_action_sheet_send_cheers")
    // The title template receives the sender's name and an empty value for the text placeholder.
    val title = remoteConfig.getString(
        "send_custom_reply_template",
        args = *arrayOf(
            "[name]" to currentUser.displayName,
            "[text]" to "",
        ),
    )
    // An existing chat between the two users is reused; a new chat is created only when none is
    // found.
    val chatId = chatRepository.fetchChatId(currentUser.id, friend.id)
        ?: chatRepository.createChat(friend.id).id
    chatRepository.sendMessage(text, currentUser.id, friend.id, chatId)
    
    val payload = buildMap<String, Any> {
        put("topic", TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))
        put("title", title)
        put("body", text)
        put("apsCategory", "MESSAGE")
        PushNotificationPayloadHelper.putNotificationCenterFields(this, currentUser, friend)
        put("type", PushType.Message.type)
    }
    
    notificationRepository.sendPush(payload)
    
}
