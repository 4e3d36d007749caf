/*
 * Answers a friend with a stay reply. It fetches the current user, writes the reply into their
 * chat (creating the chat if none exists), then pushes a message notification to the friend.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.utils.helpers.TopicHelper
import java.util.Locale

import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.sendStay(friend: User) {
    val currentUser = withContext(Dispatchers.IO) { profileRepository.fetchUser() }
    // Takes the reply text from the friend's activity type in the device language, or from remote
    // config when that text is missing.
    val reply = (friend.activityType?.defaultReplyStayButton?.getLocalizedText(Locale.getDefault().language)
        ?: remoteConfig.getString("friend_action_sheet_stay"))
    // [text] is passed empty, so the reply itself travels only in the body.
    val title = remoteConfig.getString(
        "send_custom_reply_template",
        args = *arrayOf("[name]" to currentUser.displayName, "[text]" to "")
    )
    val body = reply

    val chatId = chatRepository.fetchChatId(currentUser.id, friend.id)
        ?: chatRepository.createChat(recipientId = friend.id).id
    chatRepository.sendMessage(message = body, senderId = currentUser.id, recipientId = friend.id, chatId = chatId)

    buildMap<String, Any> {
        put("topic", TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))
        put("title", title)
        put("body", body)
        put("apsCategory", "MESSAGE")
        PushNotificationPayloadHelper.putNotificationCenterFields(this, currentUser, friend)
        put("type", PushType.Message.type)
    }.let { notificationRepository.sendPush(it) }
}
