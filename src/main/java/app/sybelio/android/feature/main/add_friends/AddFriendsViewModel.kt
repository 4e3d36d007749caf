/*
 * Builds the add-friends list from contact matches and suggested friends, and publishes it through
 * suggestionsLD. Two coroutines started in init collect the open and sent friend requests. Each
 * emission, like each call to updateUserPreferences, triggers refreshContactMatches. That method
 * waits until preferences and both request lists have arrived, then drops matches that are already
 * friends or have pending requests. It starts pushes for the remaining matches and rebuilds the
 * list through refreshSuggestions.
 */
package app.sybelio.android.feature.main.add_friends

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.ContactMatch
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ContactMatchItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.utils.helpers.TopicHelper
import com.soltevia.adapter.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class AddFriendsViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository,
    private val friendRepository: FriendRepository,
    private val notificationRepository: NotificationRepository
) :
    BaseViewModel(applicationContext) {

    val suggestionsLD = MutableLiveData<List<ListItem>>()

    /**
     * Only read here: refreshSuggestions appends it under a subtitle when it is not empty.
     */
    var suggestedFriends: List<ListItem>? = null

    private var contactMatches: List<ListItem>? = null

    private var userPreferences: Preferences? = null

    private var openFriendRequests: List<User>? = null

    private var sentFriendRequests: List<User>? = null

    /**
     * Serialises refreshes, so two emissions arriving together cannot interleave their snapshot,
     * filtering and list rebuild.
     */
    private val refreshMutex = Mutex()

    /**
     * Serialises push sending, so each batch reads the stored notified ids only after the previous
     * batch has saved its own.
     */
    private val pushMutex = Mutex()


    init {
        launch(Dispatchers.IO) {
            friendRepository.subscribeOnOpenFriendRequests().catch {
                onError(it)
            }.collect {
                // Skips updating state and refreshing once the scope has been cancelled.
                if (isActive) {
                    openFriendRequests = it
                    refreshContactMatches()
                }
            }
        }

        launch(Dispatchers.IO) {
            friendRepository.subscribeOnSentFriendRequests().catch {
                onError(it)
            }.collect {
                if (isActive) {
                    sentFriendRequests = it
                    refreshContactMatches()
                }
            }
        }
    }

    fun refreshSuggestions() = launch(Dispatchers.Main) {
        suggestionsLD.value = withProgress {
            val result = mutableListOf<ListItem>()
            // A null or empty match list shows a hint instead. For example, no matches and two
            // suggestions give hint, subtitle, suggestion, suggestion.
            if (contactMatches.isNullOrEmpty()) result.add(DescriptionItem(remoteConfig.getString("contact_match_no_results_hint")))
            else result.addAll(contactMatches!!)
            if (!suggestedFriends.isNullOrEmpty()) {
                result.add(SubtitleItem(remoteConfig.getString("suggested_friendlist_title")))
                result.addAll(suggestedFriends!!)
            }
            return@withProgress result
        }
    }

    // Drops the matches that were already notified earlier
    private suspend fun filterContactMatchesToNotify(contactMatches: List<ContactMatch>?) = withContext(Dispatchers.IO) {
        if (contactMatches == null) return@withContext null
        // If no ids were ever saved, every match counts as new.
        val contactMatchPushesIds = preferences.contactMatchPushesIds ?: return@withContext contactMatches
        contactMatches.filter { !contactMatchPushesIds.contains(it.uid) }
    }

    /**
     * The returned Deferred is not awaited by refreshContactMatches, so pushes run alongside the
     * list rebuild.
     */
    private fun sendContactMatchPushes(contactMatches: List<ContactMatch>?, user: User) = async(Dispatchers.IO) {
        pushMutex.withLock {
            filterContactMatchesToNotify(contactMatches)
                ?.takeUnless { contacts -> contacts.isEmpty() }
                ?.map {
                    mapOf(
                        "type" to PushType.ContactMatch.type,
                        "topic" to TopicHelper.getSelfTopic(it.userNameId, remoteConfig.isNewPushMethodEnabled),
                        "title" to remoteConfig.getString(
                            "contact_match_push_title",
                            args = *arrayOf("[name]" to user.displayName, "[contactname]" to it.contactName)
                        ),
                        "body" to remoteConfig.getString(
                            "contact_match_push_message",
                            args = *arrayOf("[name]" to user.displayName, "[contactname]" to it.contactName)
                        )
                    )
                }
                ?.let {
                    notificationRepository.sendBulkPush(it)
                    // Reached only when at least one match was new. It saves the uids of every
                    // match passed in, including ones notified before.
                    preferences.saveContactMatchPushesIds(contactMatches?.map { cc -> cc.uid })
                }
        }
    }

    fun refreshContactMatches() = launch(Dispatchers.Main) {
        refreshMutex.withLock {
            // Local copies give a stable snapshot for the whole refresh and allow smart casts
            // after the null check.
            val userPreferences = userPreferences
            val openFriendRequests = openFriendRequests
            val sentFriendRequests = sentFriendRequests
            // The user is fetched before the readiness check, and the non-null assertion throws if
            // fetchUser returns null.
            val user = withContext(Dispatchers.IO) {
                profileRepository.fetchUser()!!
            }
            // Until preferences and both request streams have delivered, nothing is shown.
            // withLock still releases the mutex on this early return.
            if (userPreferences == null || openFriendRequests == null || sentFriendRequests == null) return@launch
            contactMatches = withContext(Dispatchers.IO) {
                // A match is dropped when its userNameId is in the user's friends or belongs to an
                // open or sent request. For example, with two matches where one was already sent a
                // request, only one remains.
                val matches = userPreferences.contactMatches?.filter { contactMatch ->
                    if (user.friends?.contains(contactMatch.userNameId) == true) return@filter false
                    if (openFriendRequests.any { it.userNameId == contactMatch.userNameId }) return@filter false
                    if (sentFriendRequests.any { it.userNameId == contactMatch.userNameId }) return@filter false
                    true
                }
                sendContactMatchPushes(matches, user)
                matches?.map { ContactMatchItem(it) }
            }
            // This launches its own coroutine rather than running inline inside the lock.
            refreshSuggestions()
        }
    }

    /**
     * The field is assigned before refreshing so the refresh's snapshot sees the new preferences.
     */
    fun updateUserPreferences(preferences: Preferences) = launch {
        userPreferences = preferences
        refreshContactMatches()
    }
}
