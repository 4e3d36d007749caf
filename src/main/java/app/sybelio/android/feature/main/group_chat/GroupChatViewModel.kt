/*
 * Runs a group chat screen. loadMessages stores the group, settles the current user, shows the
 * first 25 messages and then keeps merging live messages from a subscription into messagesLD.
 * sendMessage saves a message through GroupRepository and then sends a push payload through
 * NotificationRepository. loadMessages must run first, because sendMessage reads group and the
 * user held in usedLD.
 */
package app.sybelio.android.feature.main.group_chat

import android.app.Application

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.GroupMessageItem
import app.sybelio.android.repository.group.GroupRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository

import com.soltevia.adapter.ListItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

class GroupChatViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository,
    private val groupRepository: GroupRepository,
    private val notificationRepository: NotificationRepository,
) :
    BaseViewModel(applicationContext) {

    /**
     * Set only inside the coroutine started by loadMessages, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var group: Group
    val messagesLD = MutableLiveData<List<ListItem>>()
    val isCheckedInLD: MutableLiveData<Pair<User, Boolean>> = MutableLiveData()
    /**
     * Holds the user settled by loadMessages; while it is null, sendMessage sends nothing.
     */
    val usedLD = MutableLiveData<User?>()

    // Merges the new messages into the shown ones, drops duplicates and sorts newest first.
    private fun insertMessages(newMessages: List<GroupMessage>): List<ListItem> =
        mutableListOf<GroupMessageItem>().apply {
            // Only existing GroupMessageItem entries are kept, so any other ListItem types in the
            // list are dropped at each merge.
            messagesLD.value?.filterIsInstance<GroupMessageItem>()?.let { addAll(it) }
            // The duplicate check in toSet relies on how GroupMessageItem defines equals.
            addAll(newMessages.map { GroupMessageItem(it) })
        }.toSet().toList().sortedByDescending { it.message.createdAt }

    /**
     * Both the first page and each live message pass through insertMessages, so messagesLD stays
     * merged and sorted.
     */
    fun loadMessages(group: Group, user: User?) {
        launch {
            this@GroupChatViewModel.group = group
            // A missing user is fetched off the main thread, and the !! throws if fetchUser
            // returns null.
            val user = user ?: withContext(Dispatchers.IO) {
                profileRepository.fetchUser()!!
            }
            usedLD.value = user
            // insertMessages reads the current messagesLD value, so a repeated load merges into
            // the list already shown.
            messagesLD.value = withProgress {
                insertMessages(groupRepository.fetchGroupMessages(group.id, 25))
            }
            // The subscription is collected on the main thread as a child of this launch, so
            // updates are applied one at a time, and it stops when the view model is cleared.
            launch(Dispatchers.Main) {
                groupRepository.subscribeOnGroupMessages(group.id)
                    .catch { error ->
                        onError(error)
                    }
                    .collect { groupMessage ->
                        messagesLD.value = insertMessages(listOf(groupMessage))
                    }
            }
        }
    }

    fun sendMessage(message: String) {
        viewModelScope.launch {
            // Without a loaded user the whole send is skipped.
            usedLD.value?.let { user ->
                withInternetConnection {
                    // The push below is built only after this call returns, so a failed send
                    // produces no notification.
                    groupRepository.sendGroupMessage(
                        message = message,
                        user = user,
                        groupId = group.id
                    )
                    val senderBitmojiUrl = user.snapchatBitmojiUrl
                    val senderSnapchatSelfie = user.snapchatSelfieUrl
                    val senderProfileUrl = user.avatarUrl
                    val map = buildMap {
                        put("topic", group.id)
                        put("title", "${user.displayName} @ ${group.displayName}")
                        // The body is the first 100 characters, so a 250-character message splits
                        // into chunks of 100, 100 and 50 and sends the first one. An empty message
                        // yields no chunks, so first() throws.
                        put("body", message.chunked(100).first())
                        put("threadId", group.id)
                        put("groupId", group.id)
                        put("senderUserId", user.id)
                        put("senderUserNameId", user.userNameId)
                        put("senderDisplayName", user.displayName)
                        // Each optional image URL is added only when it is non-null and non-empty.
                        if (senderBitmojiUrl.isNullOrEmpty().not()) {
                            put("snapchatBitmojiUrl", senderBitmojiUrl!!)
                        }
                        if (senderSnapchatSelfie.isNullOrEmpty().not()) {
                            put("snapchatSelfieUrl", senderSnapchatSelfie!!)
                        }
                        if (senderProfileUrl.isNullOrEmpty().not()) {
                            put("senderProfileUrl", senderProfileUrl!!)
                        }
                        put("type", PushType.GroupMessage.type)
                    }
                    notificationRepository.sendPush(map)
                }
            }
        }
    }
}
