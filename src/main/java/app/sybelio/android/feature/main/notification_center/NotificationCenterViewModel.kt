/*
 * Builds the notification center list from paged fetches and live updates, both kept in one shared
 * list of notifications. load fetches pages of 40 from the repository, keeps only ids not already
 * held, then calls refresh. refresh works out the next page cursor and publishes either
 * notification items or an empty-state list with suggested friends. subscribeOnUpdates merges each
 * pushed change into the same list and refreshes again. While resumed, a timer invalidates
 * notificationsLD every minute.
 */
package app.sybelio.android.feature.main.notification_center

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.NotificationCenterItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.repository.notification_center.NotificationCenterRepository
import app.sybelio.android.utils.extensions.invalidate

import com.google.firebase.Timestamp
import com.soltevia.adapter.ListItem

import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.concurrent.timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.catch

class NotificationCenterViewModel(
    applicationContext: Application,
    private val notificationCenterRepository: NotificationCenterRepository,
) : BaseViewModel(applicationContext) {

    /**
     * Blocks overlapping loads; it is reset in finally, so a failed fetch does not block later
     * calls.
     */
    private var isLoading = false
    /**
     * Set only when a load reaches its end; until then, updateSuggestedFriends just stores the
     * friends.
     */
    private var isInitialized = false
    private var updatesJob: Job? = null
    private var timer: Timer? = null
    private var paginationTimestamp: Timestamp? = null
    val notificationsLD = MutableLiveData<List<ListItem>>()
    val isCompletelyLoadedLD = MutableLiveData<Boolean>()
    /**
     * refresh reads this on the IO dispatcher while the main thread writes it; copy-on-write
     * iteration reads a snapshot.
     */
    private val notifications = CopyOnWriteArrayList<NotificationCenter>()
    private val suggestedFriends = CopyOnWriteArrayList<ListItem>()

    init {
        isCompletelyLoadedLD.value = false
    }

    fun load() = launch(Dispatchers.Main) {
        // Skips when a fetch is already running or an earlier page reported the end of the list.
        if (isLoading || isCompletelyLoadedLD.value == true) return@launch

        isLoading = true
        var isCompletedLoaded = false

        // The spinner shows only while nothing is loaded, which is normally the first page.
        if (notifications.isEmpty()) {
            progressBarLD.value = true
        }

        try {
            withInternetConnection {
                val (fetchedNotifications, isReachedEndOfTheList) = withContext(Dispatchers.IO) {
                    notificationCenterRepository.fetchNotificationCenter(
                        40,
                        paginationTimestamp,
                    )
                }
                isCompletedLoaded = isReachedEndOfTheList

                // Drops fetched notifications whose id is already held, such as ones the live
                // subscription added between pages.
                val uniqueNotifications = fetchedNotifications.filter { newNoteItem ->
                    notifications.none { it.id == newNoteItem.id }
                }
                notifications.addAll(uniqueNotifications)

                refresh()
            }
        } finally {
            isLoading = false
        }

        progressBarLD.value = false
        isCompletelyLoadedLD.value = isCompletedLoaded

        isInitialized = true
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The timer runs on its own thread, so the invalidate is switched to Main. Because
                // initialDelay is 0, it also fires once at every resume.
                timer = timer(initialDelay = 0, period = 60_000) {
                    launch(Dispatchers.Main) { notificationsLD.invalidate() }
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                timer?.cancel()
            }
            else -> {}
        }
    }

    suspend fun refresh() {
        withContext(Dispatchers.Main) {
            // The oldest loaded notification marks where the next page starts
            paginationTimestamp = withContext(Dispatchers.IO) {
                // For loaded createdAt values t1 > t2 > t3, the cursor is t3. With nothing loaded
                // it is null, and load passes that null for the next page.
                notifications.minByOrNull { it.createdAt }?.createdAt
            }
            notificationsLD.value = withContext(Dispatchers.IO) {
                // When empty, the list is a hint, a title, and then the suggested friends.
                if (notifications.isNotEmpty()) {
                    notifications.map { NotificationCenterItem(it) }
                } else {
                    listOf(
                        DescriptionItem(remoteConfig.getString("no_notifications_hint")),
                        SubtitleItem(remoteConfig.getString("suggested_friends_title")),
                    ).plus(suggestedFriends)
                }
            }
        }
    }

    fun subscribeOnUpdates() {
        // Cancelling the earlier job leaves only one collection running, so each change is merged
        // once.
        updatesJob?.cancel()
        updatesJob = launch {
            launch(Dispatchers.IO) {
                notificationCenterRepository.subscribeOnNotificationCenter()
                    .catch { error -> onError(error) }
                    .filterNotNull()
                    .collect { notification ->
                        withContext(Dispatchers.Main) {
                            // Removes any held copy with this id, so an update replaces the old
                            // version and a removal just deletes it.
                            val updatedList = notifications.filter { it.id != notification.id }.toMutableList()

                            if (!notification.isRemoved) {
                                updatedList.add(notification)
                            }

                            // Newest first by createdAt.
                            updatedList.sortByDescending { it.createdAt }

                            // Replaces the contents in place, so load and refresh keep working on
                            // the same list object.
                            notifications.run {
                                clear()
                                addAll(updatedList)
                            }
                        }

                        refresh()
                    }
            }
        }
    }

    fun updateNotificationBadgeValue(preferences: Preferences?) {
        launch {
            preferences?.let {
                // Writes 0 only when the badge is not already 0. A null preferences does nothing.
                if (preferences.notificationBadgeValue != 0) {
                    withContext(Dispatchers.IO) { notificationCenterRepository.updateNotificationBadgeValue(0) }
                }
            }
        }
    }

    fun updateSuggestedFriends(suggestedFriends: List<ListItem>) {
        launch {
            this@NotificationCenterViewModel.suggestedFriends.clear()
            this@NotificationCenterViewModel.suggestedFriends.addAll(suggestedFriends)

            // Before the first load, friends are only stored; that load's refresh then shows them
            // if no notifications came back.
            if (isInitialized) refresh()
        }
    }
}
