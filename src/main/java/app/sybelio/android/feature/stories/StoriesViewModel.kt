/*
 * Drives a stories screen: it turns event-bus clicks into LiveData signals and turns a friend's
 * stories into list items for the view. fetchStories is the entry point. It loads the current user
 * and the friend, then either shows a single public preview item or starts a live subscription
 * through subscribeOnUpdates. deleteLD only passes on the story picked from the bus, while
 * deleteStory performs the actual repository delete.
 */
package app.sybelio.android.feature.stories

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.PublicPreviewItem
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.stories.StoriesRepository
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.lib.Event
import com.soltevia.adapter.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class StoriesViewModel(
    applicationContext: Application,
    val profileRepository: ProfileRepository,
    val storiesRepository: StoriesRepository,
    val friendRepository: FriendRepository,
) : BaseViewModel(applicationContext) {

    val storiesLD = MutableLiveData<List<ListItem>>()
    val deleteLD = MutableLiveData<LocationHistory>()

    val closeLD = MutableLiveData<Event<Unit>>()
    val nextLD = MutableLiveData<Event<Unit>>()

    /**
     * Four separate collectors share one bus, each keeping only its own click type; StoryClose and
     * PublicPreviewClose both end in the same closeLD signal.
     */
    init {
        launch {
            bus.bus.filter { it is Clicks.StoryClose }
                .collect { if (isActive) closeLD.call() }
        }
        launch {
            bus.bus.filter { it is Clicks.PublicPreviewClose }
                .collect { if (isActive) closeLD.call() }
        }
        launch {
            bus.bus.filter { it is Clicks.StoryNext }
                .collect { if (isActive) nextLD.call() }
        }
        launch {
            bus.bus.filter { it is Clicks.StoryDelete }
                .map { (it as Clicks.StoryDelete).item.locationHistory }
                .collect { if (isActive) deleteLD.value = it }
        }
    }

    fun deleteStory(locationHistory: LocationHistory) {
        launch {
            withInternetConnection {
                withProgress {
                    storiesRepository.deleteStory(locationHistory.id)
                }
            }
        }
    }

    fun fetchStories(friendUserNameId: String, publicPreview: PublicPreview?) {
        launch {
            withProgress {

                val activityTypes = remoteConfig.activities
                // The !! throws NullPointerException if no current user is returned, so nothing is
                // posted.
                val currentUser = profileRepository.fetchUser()!!
                // apply mutates the fetched friend in place, and subscribeOnUpdates later reuses
                // it for every StoryItem; activityType stays null when no remote activity id
                // matches currentDrinkId.
                val friend = friendRepository.fetchFriendByUserNameId(friendUserNameId).apply {
                    this.isCurrentUser = this.id == currentUser.id
                    this.activityType = activityTypes.find { it.id == this.currentDrinkId }
                }

                // A preview short-circuits the flow, so storiesLD gets a one-element list and no
                // subscription starts, even though the friend was already fetched.
                if (publicPreview != null) {
                    storiesLD.postValue(listOf(PublicPreviewItem(publicPreview)))
                    return@withProgress
                }

                subscribeOnUpdates(friend, activityTypes)
            }
        }
    }

    private fun subscribeOnUpdates(friend: User, activities: List<ActivityType>) {
        // This runs on the IO dispatcher, which is why results go out through postValue rather
        // than value.
        launch(Dispatchers.IO) {
            storiesRepository.subscribeOnUserStories(friend.id)
                .catch { onError(it) }
                .map {
                    // mark the friend's latest stories as seen
                    friend.lastPhotoCheckinTimestamp?.let {
                        // This runs on every emission with the same stored timestamp, and is
                        // skipped when that timestamp is null.
                        storiesRepository.seeStory(friend.id, it)
                    }
                    it.map { locationHistory ->
                        StoryItem(
                            user = friend,
                            locationHistory = locationHistory,
                            activityType = activities.find { it.id == locationHistory.currentDrinkId }
                        )
                    }
                }
                .collect { if (isActive) storiesLD.postValue(it) }
        }
    }
}
