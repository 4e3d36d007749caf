/*
 * Handles the actions tapped on a chat notification: a typed reply, a cheers and a stay-seated
 * message. Each branch reads the friend's user name id and an optional notification id from the
 * intent. It then starts an IO coroutine that refreshes remote config, dismisses the notification,
 * loads the current user and the friend, and finds or creates their chat. It stores the message in
 * that chat and pushes it to the friend's topic. The three branches share the injected
 * repositories and the inherited remoteConfig, and each stops the service when its coroutine
 * completes.
 */
package app.sybelio.android.model.cloud_messaging

import android.content.Intent
import androidx.core.app.RemoteInput
import app.sybelio.android.core.base.service.BaseService
import app.sybelio.android.entity.PushType
import app.sybelio.android.repository.chat.ChatRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.helpers.TopicHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.sybelio.android.utils.extensions.getNotificationManager

class ReplyActionService : BaseService() {

    /**
     * Koin's inject delegates resolve each repository lazily on first access, which here happens
     * inside the IO coroutines.
     */
    private val notificationRepository: NotificationRepository by inject()
    private val chatRepository: ChatRepository by inject()
    private val friendRepository: FriendRepository by inject()
    private val profileRepository: ProfileRepository by inject()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // A null intent, or one without an action, does no work here and goes straight to the base
        // class.
        if (intent == null || action == null) return super.onStartCommand(intent, flags, startId)

        // Actions other than these three launch nothing, so no stopSelf is scheduled for them.
        when (action) {
            "action.custom_reply" -> {
                val reply = intent.getStringExtra("extra.reply")
                val friendNameId = intent.getStringExtra("extra.user_name_id")
                // -1 stands for a missing notification id and is checked before any cancel.
                val notificationId = intent.getIntExtra("extra.notification_id", -1)

                launch(Dispatchers.IO) {
                    // The extras are checked inside the coroutine. However it ends, early exits and
                    // failures included, the service is stopped, so it does not stay started.
                    if (friendNameId == null || reply == null) {
                        return@launch
                    }

                    // Config is fetched first because the title template and the push-method flag
                    // are read from it below; if this fetch throws, the notification stays shown.
                    remoteConfig.fetchRemoteConfig()

                    if (notificationId != -1) {
                        getNotificationManager(this@ReplyActionService).cancel(notificationId)
                    }

                    val user = profileRepository.fetchUser()
                    // The typed text travels as RemoteInput results on the same intent; without
                    // those results nothing is stored or pushed.
                    val remoteInput = RemoteInput.getResultsFromIntent(intent)
                    if (remoteInput == null) {
                        return@launch
                    }

                    // The extra.reply value is the RemoteInput result key, not the message itself;
                    // the typed text is read under that key.
                    val textFromReply = remoteInput.getCharSequence(reply).toString()
                    val friend = friendRepository.fetchFriendByUserNameId(friendNameId)
                    // The template gets the sender's display name and an empty [text]. The title
                    // therefore names the sender but never repeats the message, which goes in the
                    // body.
                    val notificationTitle = remoteConfig.getString(
                        "send_custom_reply_template",
                        args = *arrayOf("[name]" to user.displayName, "[text]" to ""),
                    )
                    // An existing chat from the user to the friend is reused; only when the lookup
                    // gives null is a chat created and its id taken.
                    val chatId = chatRepository.fetchChatId(
                        fromId = user.id,
                        toId = friend.id,
                    ) ?: chatRepository.createChat(friend.id).id

                    // The message is stored before the push is built, so a failure here ends the
                    // coroutine with no push sent.
                    chatRepository.sendMessage(textFromReply, user.id, friend.id, chatId)
                    val payload = buildMap<String, Any> {
                        // The topic is the friend's own, picked according to the remote config
                        // flag, so the push reaches the friend and not the sender.
                        put("topic", TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))
                        put("title", notificationTitle)
                        put("body", textFromReply)
                        put("apsCategory", "MESSAGE")
                        // The helper adds fields built from both users into the map being built
                        // here.
                        PushNotificationPayloadHelper.putNotificationCenterFields(
                            this,
                            user,
                            friend
                        )
                        // Because type is put last, it overwrites any type key the helper may have
                        // added.
                        put("type", PushType.Message.type)
                    }
                    notificationRepository.sendPush(payload)
                }.invokeOnCompletion { stopSelf() }
            }

            "action.cheers" -> {
                val friendNameId = intent.getStringExtra("extra.user_name_id")
                val notificationId = intent.getIntExtra("extra.notification_id", -1)
                launch(Dispatchers.IO) {
                    if (friendNameId == null) {
                        return@launch
                    }

                    remoteConfig.fetchRemoteConfig()

                    if (notificationId != -1) {
                        getNotificationManager(this@ReplyActionService).cancel(notificationId)
                    }

                    val user = profileRepository.fetchUser()
                    // The flow matches the reply branch, except that the text is a fixed
                    // remote-config string rather than user input.
                    val friend = friendRepository.fetchFriendByUserNameId(friendNameId)
                    val notificationTitle = remoteConfig.getString(
                        "send_custom_reply_template",
                        args = *arrayOf("[name]" to user.displayName, "[text]" to ""),
                    )
                    // The cheers string, filled with the sender's name, is both the chat message
                    // and the push body.
                    val notificationBody = remoteConfig.getString(
                        "friend_action_sheet_send_cheers",
                        args = *arrayOf("[name]" to user.displayName),
                    )
                    val chatId = chatRepository.fetchChatId(
                        fromId = user.id,
                        toId = friend.id,
                    ) ?: chatRepository.createChat(friend.id).id

                    chatRepository.sendMessage(notificationBody, user.id, friend.id, chatId)
                    val payload = buildMap<String, Any> {
                        put("topic", TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))
                        put("title", notificationTitle)
                        put("body", notificationBody)
                        put("apsCategory", "MESSAGE")
                        PushNotificationPayloadHelper.putNotificationCenterFields(
                            this,
                            user,
                            friend
                        )
                        put("type", PushType.Message.type)
                    }
                    notificationRepository.sendPush(payload)
                }.invokeOnCompletion { stopSelf() }
            }

            "action.stay_seated" -> {
                val friendNameId = intent.getStringExtra("extra.user_name_id")
                val notificationId = intent.getIntExtra("extra.notification_id", -1)

                launch(Dispatchers.IO) {
                    if (friendNameId == null) {
                        return@launch
                    }

                    remoteConfig.fetchRemoteConfig()

                    if (notificationId != -1) {
                        getNotificationManager(this@ReplyActionService).cancel(notificationId)
                    }


                    val user = profileRepository.fetchUser()
                    val friend = friendRepository.fetchFriendByUserNameId(friendNameId)
                    val notificationTitle = remoteConfig.getString(
                        "send_custom_reply_template",
                        args = *arrayOf("[name]" to user.displayName, "[text]" to ""),
                    )
                    // The stay string plays the same role the cheers string plays above: chat
                    // message and push body at once.
                    val notificationBody = remoteConfig.getString(
                        "friend_action_sheet_stay",
                        args = *arrayOf("[name]" to user.displayName),
                    )
                    val chatId = chatRepository.fetchChatId(
                        fromId = user.id,
                        toId = friend.id,
                    ) ?: chatRepository.createChat(friend.id).id

                    // As in the other branches, the chat write comes before the push, and a
                    // failure stops the coroutine before any push.
                    chatRepository.sendMessage(notificationBody, user.id, friend.id, chatId)

                    val payload = buildMap<String, Any> {
                        put("topic", TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))
                        put("title", notificationTitle)
                        put("body", notificationBody)
                        put("apsCategory", "MESSAGE")
                        PushNotificationPayloadHelper.putNotificationCenterFields(
                            this,
                            user,
                            friend
                        )
                        put("type", PushType.Message.type)
                    }
                    notificationRepository.sendPush(payload)
                }.invokeOnCompletion { stopSelf() }
            }

        }
        // Returns whatever the base class returns; for handled actions the work goes on in the
        // launched coroutine after this returns.
        return super.onStartCommand(intent, flags, startId)
    }
}
