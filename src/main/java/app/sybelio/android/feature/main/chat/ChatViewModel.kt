/*
 * Drives a chat screen. loadInfo stores the friend and chat id, resolves the current user and
 * whether the friend's activity session is active, subscribes to new messages, then asks for the
 * first history page. loadMore pages backwards from the oldest timestamp seen. Both it and the
 * subscription merge results on Main through insertMessages, which dedupes, sorts newest first and
 * moves that timestamp. loadInfo must run before loadMore or sendMessage, because friend and
 * chatId are lateinit.
 */
package app.sybelio.android.feature.main.chat

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.repository.chat.ChatRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.helpers.TopicHelper
import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

class ChatViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository,
    private val notificationRepository: NotificationRepository,
    private val settingsRepository: SettingsRepository,
    private val chatRepository: ChatRepository,
) : BaseViewModel(applicationContext) {

    /**
     * Blocks overlapping page requests; the finally block clears it even when a fetch throws.
     */
    var isLoading = false

    lateinit var friend: User
    /**
     * Cached after the first read, so later loadInfo calls skip the settings lookup.
     */
    private var drinkSessionSeconds: Long? = null
    private lateinit var chatId: String
    /**
     * Created time of the oldest listed message; null until the first merge, so the first fetch
     * starts at the newest page.
     */
    private var historyTimestamp: Timestamp? = null
    /**
     * Kept so that a repeated loadInfo cancels the old subscription and two collectors never write
     * to messagesLD.
     */
    private var newMessagesJob: Job? = null

    val messagesLD = MutableLiveData<List<MessageItem>>()
    val userLD = MutableLiveData<User?>()
    val isCheckedInLD = MutableLiveData<Pair<User, Boolean>>()
    val isHistoryLoadedLD = MutableLiveData(false)

    /**
     *  Loads more message history from the server.
     */
    fun loadMore() = launch {
        // Once a short page has set the flag, no further requests are made.
        if (isLoading || isHistoryLoadedLD.value == true) return@launch
        isLoading = true

        try {
            val messages = withProgress {
                val messages: List<Message> =
                    chatRepository.fetchMessages(
                        chatId = chatId,
                        fetchLimit = 25L,
                        timestamp = historyTimestamp
                    )

                // A page shorter than the limit means the whole history is loaded
                isHistoryLoadedLD.postValue(messages.size < 25L)
                // For example, 25 results keep paging and 12 results end it.
                messages
            }

            // Merged on Main, as the subscription merges, so neither builds on a list the other replaced
            messagesLD.value = insertMessages(messages = messages)
        } finally {
            isLoading = false
        }
    }

    /**
     *  Loads basic information used by this view model and subscribes to new messages.
     */
    fun loadInfo(friend: User, chatId: String, user: User?) = launch {
        this@ChatViewModel.friend = friend
        this@ChatViewModel.chatId = chatId

        // A user passed in is used as is; otherwise it is fetched on IO. insertMessages needs it
        // to mark which messages are mine.
        userLD.value = user ?: withContext(Dispatchers.IO) {
            profileRepository.fetchUser()
        }

        isCheckedInLD.value = withContext(Dispatchers.IO) {
            if (drinkSessionSeconds == null) {
                drinkSessionSeconds = settingsRepository.getDrinkSessionSeconds()
            }
            Pair(friend, profileRepository.isActivitySessionActive(friend, drinkSessionSeconds!!))
        }

        newMessagesJob?.cancel()
        // Collected on Main, so messagesLD is set directly, on the same thread as loadMore's
        // merge.
        newMessagesJob = launch(Dispatchers.Main) {
            chatRepository
                .subscribeOnNewMessages(chatId)
                .catch { onError(it) }
                .collect { message -> if (isActive) messagesLD.value = insertMessages(listOfNotNull(message)) }
        }

        // Starts as its own coroutine and does nothing if a page load is already running.
        loadMore()
    }

    /**
     *  Sends message to the server and sends a push notification to the friend.
     *  Message will not save locally, because it will be received thanks to
     *  the subscription on the message update.
     */
    fun sendMessage(content: String) = launch {
        withInternetConnection {
            // With no current user, neither the message nor the push is sent.
            val user = userLD.value ?: return@withInternetConnection

            chatRepository.sendMessage(content, user.id, friend.id, chatId)

            // Passes pairs for [name] and [text], with the text left empty because the content
            // goes in the body.
            val notificationTitle = remoteConfig.getString(
                key = "send_custom_reply_template",
                args = *arrayOf(
                    Pair("[name]", user.displayName),
                    Pair("[text]", "")
                )
            )

            logEvent(AnalyticsEvent.SendCustomReply(content))

            val payload = buildMap<String, Any> {
                // The topic is built from the friend's userNameId and the push-method flag, so the
                // push targets the friend.
                put(key = "topic", value = TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))

                put(key = "title", value = notificationTitle)
                put(key = "body", value = content)
                put(key = "apsCategory", value = "MESSAGE")

                PushNotificationPayloadHelper.putNotificationCenterFields(
                    map = this,
                    user = user,
                    potentialFriend = friend,
                )

                // Put after the helper's fields, so this value is what stays under "type".
                put(key = "type", value = PushType.Message.type)
            }

            notificationRepository.sendPush(payload)
        }
    }

    /**
     *  Inserts new messages into main list.
     *
     *  Returns:
     *  - List of message items without duplicates, newest first.
     */
    private fun insertMessages(messages: List<Message>): List<MessageItem> {
        val newItems = messages
            .map {
                // If userLD is still null, no sender matches and every message becomes a Friend
                // item.
                if (it.sender.senderId == userLD.value?.userNameId) {
                    MessageItem.Mine(it)
                } else {
                    MessageItem.Friend(it)
                }
            }

        val updatedMessages = buildList {
            messagesLD.value?.let { addAll(it) }
            addAll(newItems)
        }

        // Dedupes by MessageItem equality, so a message that arrives through both the subscription
        // and a history page is kept once when its items compare equal.
        val duplicatesRemoved = updatedMessages
            .toSet()
            .toList()
            .sortedByDescending { it.message.created }

        // After the descending sort the last item is the oldest. For created times 10:05, 10:03,
        // 10:01 the next page starts from 10:01.
        historyTimestamp = duplicatesRemoved.lastOrNull()?.message?.created
        return duplicatesRemoved
    }

}
