/*
 * Keeps the location-history feed for a public profile by merging paged fetches and a live update
 * stream into one list, then publishing it as list items. setup stores the profile and registers
 * this view model as a lifecycle observer. loadInfo needs that profile first: it starts the update
 * collector and then asks for the first page. Both paths rewrite the shared feed and call
 * refreshFeed, which adds a trailing ProgressItem while pages remain. While resumed, a timer
 * invalidates the list LiveData every minute.
 */
package app.sybelio.android.feature.main.public_profile

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.entity.list_item.ProgressItem
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.utils.extensions.invalidate
import app.sybelio.android.utils.lib.Event

import com.google.firebase.Timestamp
import com.soltevia.adapter.ListItem

import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import app.sybelio.android.utils.extensions.call

class PublicProfileViewModel(
    applicationContext: Application,
    private val locationHistoryRepository: LocationHistoryRepository
) : BaseViewModel(
    applicationContext
) {

    /**
     * Set while a page request is running so loadMore cannot start a second overlapping fetch.
     */
    var isLoading: Boolean = false
    var timer: Timer? = null
    lateinit var publicProfile: User
        private set
    /**
     * Cursor passed as startAfter; null fetches from the first page.
     */
    var paginationTimestamp: Timestamp? = null
    val locationHistoryLD = MutableLiveData<List<ListItem>>()
    val isCompletelyLoadedLD = MutableLiveData<Boolean>()
    val isEmptyLoadedLD = MutableLiveData<Event<Boolean>>()

    /**
     * Rewritten by the update collector and extended by loadMore, and read by refreshFeed, all on
     * Main.
     */
    private val feed: MutableList<LocationHistory> = CopyOnWriteArrayList()

    /**
     * Lets a repeated loadInfo cancel the previous subscription instead of running two collectors
     * over the same feed.
     */
    private var updatesJob: Job? = null

    init {
        isCompletelyLoadedLD.value = false
        // A lone ProgressItem shows until the first page arrives, and the false completion flag
        // lets loadMore run.
        locationHistoryLD.value = listOf(ProgressItem)
    }

    fun setup(publicProfile: User, lifecycleOwner: LifecycleOwner) {
        launch {
            this@PublicProfileViewModel.publicProfile = publicProfile
            lifecycleOwner.lifecycle.addObserver(this@PublicProfileViewModel)
        }
    }


    fun loadMore(): Job = launch(Dispatchers.Main) {
        // Both guards are read on Main, so two quick calls cannot both pass.
        if (!isLoading && isCompletelyLoadedLD.value != true) {
            isLoading = true
            var isEmpty = false
            var isCompleted = false
            try {
                withInternetConnection {
                    val (list, completed, timestamp) = withProgress {
                        locationHistoryRepository.fetchLocationHistory(
                            userUID = publicProfile.id,
                            groupId = "public",
                            limit = 25,
                            startAfter = paginationTimestamp
                        )
                    }
                    isEmpty = list.isEmpty()
                    isCompleted = completed
                    // A null timestamp keeps the old cursor, so the next page does not restart
                    // from the top.
                    paginationTimestamp = timestamp ?: paginationTimestamp
                    // Entries the live updates already listed are left out
                    feed.addAll(list.filter { new -> feed.none { it.id == new.id } })
                    refreshFeed(isCompleted)
                }
            } finally {
                isLoading = false
            }
            // Skipped if the fetch throws, since the exception leaves the coroutine after the
            // finally block.
            isCompletelyLoadedLD.value = isCompleted
            // Fires true only for an empty page while more remain: empty list with completed=false
            // gives true, and completed=true gives false.
            isEmptyLoadedLD.call(!isCompleted && isEmpty)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // A new timer starts on each resume and is cancelled on pause. Its ticks run on the
            // timer thread, so the LiveData call is posted to Main.
            timer = kotlin.concurrent.timer(period = 60_000L) {
                launch(Dispatchers.Main) {
                    locationHistoryLD.invalidate()
                }
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            timer?.cancel()
        }
    }

    fun loadInfo() {
        launch {
            updatesJob?.cancel()
            updatesJob = launch(Dispatchers.Main) {
                locationHistoryRepository.subscribeOnLocationHistoryUpdates(
                    userUID = publicProfile.id,
                    groupId = "public"
                ).catch {
                    onError(it)
                }.collect { updatedHistoryItem ->
                    var newFeed: MutableList<LocationHistory> =
                        feed.filter { base -> base.id != updatedHistoryItem.id }.toMutableList()
                    if (!updatedHistoryItem.isRemoved) {
                        newFeed += updatedHistoryItem
                    }
                    // Newest first by currentLocationTimestamp; pages added by loadMore are
                    // appended without re-sorting.
                    newFeed = newFeed.sortedByDescending { it.currentLocationTimestamp }.toMutableList()

                    // Contents are replaced in place because feed is a shared val read by
                    // refreshFeed.
                    feed.clear()
                    feed.addAll(newFeed)
                    this@PublicProfileViewModel.launch {
                        // Passes the current completion flag so the trailing ProgressItem stays
                        // while pages remain.
                        refreshFeed(isCompletelyLoadedLD.value ?: false)
                    }
                }
            }
            // The first page is requested only after the update subscription is started.
            loadMore()
        }
    }

    private suspend fun refreshFeed(isCompleted: Boolean) {
        withContext(Dispatchers.Main) {
            locationHistoryLD.value = run {
                val result = feed
                    .map { history ->
                        FeedItem(history, false, false)
                    }
                    .toMutableList<ListItem>()

                // The trailing ProgressItem marks that more pages can still be loaded.
                if (!isCompleted) {
                    result += ProgressItem
                }
                return@run result
            }
        }
    }
}
