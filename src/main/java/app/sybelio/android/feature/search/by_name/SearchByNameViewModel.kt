/*
 * Runs a user search by name and sends friend requests from its results. Init loads the current
 * user into userLD and keeps it current from profile updates. search() debounces queries and tags
 * each result against userLD's friend and request lists. Clicks on Unknown results arrive through
 * the event bus and trigger sendFriendRequest, which sends the request and a push, then publishes
 * the user. search does nothing until userLD has a value.
 */
package app.sybelio.android.feature.search.by_name

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.search.SearchRepository
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchByNameViewModel(
    applicationContext: Application,
    val profileRepository: ProfileRepository,
    val friendRepository: FriendRepository,
    val notificationRepository: NotificationRepository,
    val searchRepository: SearchRepository
) : BaseViewModel(applicationContext) {

    val userLD = MutableLiveData<User>()
    val searchResultsLD = MutableLiveData<List<SearchResultItem>>()
    val friendRequestSentLD = MutableLiveData<User>()
    /**
     * Latest query passed to search; the debounce check compares against it.
     */
    var searchFor = ""

    init {

        launch {
            // Until this assignment completes, search returns without querying.
            userLD.value = withContext(Dispatchers.IO) { profileRepository.fetchUser() }
            searchResultsLD.value = emptyList()
        }

        launch {
            // Only clicks on Unknown results reach sendFriendRequest; clicks on Me, Friend or
            // Request items are dropped.
            bus.bus.filter { it is Clicks.SearchResult }
                .map { (it as Clicks.SearchResult).item }
                .filterIsInstance<SearchResultItem.Unknown>()
                .map { it.user }
                .collect { potentialFriend ->
                    sendFriendRequest(potentialFriend)
                }
        }

        launch(Dispatchers.IO) {
            // Collected on the IO dispatcher, so postValue is used instead of setting value.
            profileRepository.subscribeOnUserUpdates().collect { user ->
                userLD.postValue(user)
            }
        }

    }

    private fun sendFriendRequest(potentialFriend: User) {
        launch {
            // The clicked user is published only after the request and the push both return; an
            // exception in the block skips the assignment.
            friendRequestSentLD.value = withContext(Dispatchers.IO) {

                friendRepository.sendFriendRequest(potentialFriend.userNameId)

                val remoteConfig = this@SearchByNameViewModel.remoteConfig
                // Fetches the user when userLD is still empty; the !! throws if that fetch returns
                // null.
                val currentUser = userLD.value ?: profileRepository.fetchUser()!!

                val payload = PushNotificationPayloadHelper.createFriendRequestPayload(
                    remoteConfig,
                    currentUser,
                    potentialFriend,
                    PushType.FriendRequest
                )

                notificationRepository.sendPush(payload)

                potentialFriend
            }
        }
    }

    fun search(query: String) {
        launch {

            if (userLD.value == null) return@launch

            // Debounce: only the latest query survives the delay
            searchFor = query
            // Typing "a" then "ab" within 350 ms: the "a" call wakes, sees searchFor is "ab", and
            // returns, so only "ab" is searched.
            delay(350)
            if (searchFor != query) return@launch

            val searchResult = searchRepository.search(query)

            val mapped = searchResult.map {
                // Checked in order: self, then a sent or open request, then friend. A user who is
                // both a friend and in a request list shows as Request.
                if (it.userNameId == userLD.value?.userNameId)
                    SearchResultItem.Me(it)
                else {
                    val sentFriendRequest = userLD.value?.sentFriendRequests?.contains(it.userNameId) == true
                    val openFriendRequest = userLD.value?.openFriendRequests?.contains(it.userNameId) == true

                    if (sentFriendRequest || openFriendRequest)
                        SearchResultItem.Request(it)
                    else if (userLD.value?.friends?.contains(it.userNameId) == true)
                        SearchResultItem.Friend(it)
                    else
                        SearchResultItem.Unknown(it)
                }
            }

            searchResultsLD.postValue(mapped)

        }
    }

}
