/*
 * Backs a friend's profile screen by combining three sources: it streams the friend's check-in
 * statistics into per-activity lists, pages the friend's location history in batches of 25, and
 * merges live history updates. The paged results and the live updates share the `feed` list, and
 * each path rebuilds `locationHistoryLD` from it through `refreshFeed`. `setup` must run first
 * because it assigns `friend`, which `loadInfo`, `loadMore` and `changeFriendNotification` all
 * read. Registered as a lifecycle observer, it re-emits the history list every minute while the
 * screen is resumed.
 */
package app.sybelio.android.feature.main.new_profile

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.ActivityTypeStatistics
import app.sybelio.android.entity.CheckInStatistic
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.entity.list_item.ProgressItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.statistics.StatisticsRepository
import app.sybelio.android.utils.extensions.call
import app.sybelio.android.utils.extensions.invalidate
import app.sybelio.android.utils.helpers.ComparatorHelper
import app.sybelio.android.utils.lib.Event
import com.google.firebase.Timestamp
import com.soltevia.adapter.ListItem
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

class NewProfileViewModel(
    applicationContext: Application,
    private val locationHistoryRepository: LocationHistoryRepository,
    private val statisticsRepository: StatisticsRepository,
    private val settingsRepository: SettingsRepository,
    private val profileRepository: ProfileRepository
): BaseViewModel(applicationContext) {

    // Public Property(s)
    val locationHistoryLD = MutableLiveData<List<ListItem>>()
    /**
     * Becomes true once the repository reports the last page; from then on `loadMore` returns
     * immediately and `refreshFeed` adds no trailing progress row.
     */
    val isCompletelyLoadedLD = MutableLiveData<Boolean>()
    val activityTypeStatisticsLD = MutableLiveData<ActivityTypeStatistics?>()

    val todayStatisticsLD = MutableLiveData<List<StatisticItem>>()
    val allTimeStatisticsLD = MutableLiveData<List<StatisticItem>>()
    val friendNotificationChangedEventLD = MutableLiveData<Event<Boolean>>()
    /**
     * Fires true only when a page came back empty without being marked as the final page.
     */
    val isEmptyLoadedEventLD = MutableLiveData<Event<Boolean>>()

    /**
     * Assigned in `setup`; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    lateinit var friend: User
        private set

    /**
     * Copy-on-write, so `map`, `filter` and `none` iterate over a snapshot while the other path
     * replaces the contents.
     */
    val feed = CopyOnWriteArrayList<LocationHistory>()

    // Private Property(s)
    private var isLoading = false
    /**
     * Holds the live-update subscription so that `loadInfo` can cancel it before subscribing
     * again.
     */
    private var updatesJob: Job? = null
    /**
     * Paging cursor passed as `startAfter`; while it is null, paging starts from the beginning.
     */
    private var paginationTimestamp: Timestamp? = null

    init {
        // Until the first page arrives, the list holds only a progress row and paging counts as
        // unfinished.
        isCompletelyLoadedLD.value = false
        locationHistoryLD.value = listOf(ProgressItem)
    }

    // Public Method(s)
    fun isMutedFriend(user: User, friend: User): Boolean {
        // A null `mutedUserIds` counts as not muted.
        return user.mutedUserIds?.contains(friend.id) == true
    }


    fun setup(friend: User, lifecycleOwner: LifecycleOwner) = launch {
        this@NewProfileViewModel.friend = friend
        lifecycleOwner.lifecycle.addObserver(this@NewProfileViewModel)
        // Load statistics
        launch(Dispatchers.IO) {
            statisticsRepository.subscribeOnStatistics(friend.id).catch {
                onError(it)
            }.collect { result ->
                if (currentCoroutineContext().isActive) {
                    withContext(Dispatchers.Main) {
                        // The activity list is fetched again for each emission, so the rows follow
                        // the friend's current activity settings.
                        val activityTypes = withContext(Dispatchers.IO) {
                            settingsRepository.getActivities(this@NewProfileViewModel.friend)
                        }
                        // Every activity gets one row, taken from `result.allTime` or, if missing,
                        // a zero-count placeholder; for example, activities A and B with only B in
                        // `allTime` give A:0 and B's statistic. `apply` sets `activityType` on the
                        // statistic object from `result` itself.
                        allTimeStatisticsLD.value = withContext(Dispatchers.IO) {
                            activityTypes.map { activityType ->
                                result.allTime.firstOrNull { it.activityTypeId == activityType.id }?.apply {
                                    this.activityType = activityType
                                } ?: CheckInStatistic(0, activityType.id, activityType)
                            }.map { StatisticItem(it) }.sortedWith(ComparatorHelper.statisticItem)
                        }
                        // Built the same way from `result.today`, but the sort runs on the main
                        // thread after the IO block returns.
                        todayStatisticsLD.value = withContext(Dispatchers.IO) {
                            activityTypes.map { activityType ->
                                result.today.firstOrNull { it.activityTypeId == activityType.id }?.apply {
                                    this.activityType = activityType
                                } ?: CheckInStatistic(0, activityType.id, activityType)
                            }.map { StatisticItem(it) }
                        }.sortedWith(ComparatorHelper.statisticItem)
                    }
                }
            }
        }
    }

    fun loadMore() = launch(Dispatchers.Main) {
        // Prevents overlapping page requests and any request after the final page.
        if (isLoading || isCompletelyLoadedLD.value == true) return@launch

        isLoading = true
        var isCompletedLoaded = false
        var isEmptyLoaded = false

        try {
            withInternetConnection {
                val (addition, isCompletely, timestamp) = withContext(Dispatchers.IO) {
                    locationHistoryRepository.fetchLocationHistory(
                        userUID = friend.id,
                        groupId = "friends",
                        limit = 25L,
                        startAfter = paginationTimestamp
                    )
                }
                isEmptyLoaded = addition.isEmpty()
                isCompletedLoaded = isCompletely
                // A null timestamp leaves the previous cursor in place, so the next call does not
                // restart from the beginning.
                paginationTimestamp = timestamp ?: paginationTimestamp
                // Entries the live updates already listed are left out
                feed.addAll(addition.filter { new -> feed.none { it.id == new.id } })
                // Passing the completion flag decides whether the rebuilt list ends with a
                // progress row.
                refreshFeed(isCompletedLoaded)
            }
        } finally {
            // Resets the flag even when the fetch throws, so later calls are not blocked; in that
            // case the two updates below are not reached.
            isLoading = false
        }
        isCompletelyLoadedLD.value = isCompletedLoaded
        isEmptyLoadedEventLD.call(!isCompletedLoaded && isEmptyLoaded)
    }

    /**
     * 1000 × 60 = 60,000 ms, one minute.
     */
    private val rateForInvalidate = 1000L * 60

    var timer: Timer? = null
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_RESUME -> {
                // A new timer is built on each resume because a cancelled `Timer` cannot be
                // scheduled again.
                val timer = Timer(false)
                timer.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // `TimerTask.run` executes on the timer's own thread, so the LiveData call
                        // is moved to the main dispatcher.
                        launch(Dispatchers.Main) {
                            locationHistoryLD.invalidate()
                        }
                    }
                }, 0, rateForInvalidate)
                this.timer = timer
            }
            Lifecycle.Event.ON_PAUSE -> {
                // Cancelling stops future runs and the timer's thread, so no refresh happens while
                // the screen is paused.
                timer?.cancel()
            }
            else -> {}
        }
    }

    /**
     * Rebuilds the whole list from `feed`, with both `FeedItem` flags false; for example, 3
     * entries while paging is unfinished give 3 feed items followed by one `ProgressItem`.
     */
    private suspend fun refreshFeed(isCompletelyLoaded: Boolean) {
        withContext(Dispatchers.Main) {
            locationHistoryLD.value = buildList<ListItem> {
                addAll(feed.map {
                    FeedItem(
                        it,
                        false,
                        false
                    )
                })
                if (!isCompletelyLoaded) {
                    add(ProgressItem)
                }
            }
        }
    }

    fun loadInfo() = launch {
        // Cancelling first keeps repeated calls from stacking several collectors on the same feed.
        updatesJob?.cancel()
        updatesJob = launch(Dispatchers.Main) {
            locationHistoryRepository.subscribeOnLocationHistoryUpdates(
                userUID = friend.id,
                groupId = "friends"
            ).catch { onError(it) }.collect {
                if (currentCoroutineContext().isActive) {
                    // Replace any previous entry for this item, dropping it if it was removed
                    val sortedFeed = buildList<LocationHistory> {
                        addAll(feed.filter { history -> history.id != it.id })
                        if (!it.isRemoved) {
                            add(it)
                        }
                    }.sortedByDescending { history ->
                        history.currentLocationTimestamp
                    }
                    feed.clear()
                    feed.addAll(sortedFeed)
                    // Uses the current completion state, so a live update does not bring back the
                    // progress row once paging has finished.
                    this@NewProfileViewModel.launch {
                        refreshFeed(isCompletelyLoadedLD.value ?: false)
                    }
                }
            }
        }
        // The first page is requested after the subscription starts; `loadMore`'s id filter drops
        // entries the updates have already added.
        loadMore()
    }

    fun changeFriendNotification(user: User?) = launch {
        val user = user ?: withContext(Dispatchers.IO) {
            profileRepository.fetchUser()!!
        }
        // The repository receives the opposite of the current muted state, and the event below
        // carries that same toggled value.
        val isMuted = isMutedFriend(user, friend)
        withInternetConnection {
            withContext(Dispatchers.IO) {
                profileRepository.changeFriendNotification(
                    friend.id,
                    !isMuted
                )
            }
        }
        friendNotificationChangedEventLD.call(!isMuted)
    }


}
