/*
 * Backs a paged statistics list whose items start as a single onboarding description. loadMore
 * fetches one page of location history on the IO dispatcher, passes it to LoadMoreWorker and
 * replaces items with the result. isLastPage and isLoading gate further loads. Between resume and
 * pause, a Timer fires a StatisticsViewModelTimerTask every minute.
 */
package app.sybelio.android.feature.main.statistics

import common.app.impl.feature.main.statistics.LoadMoreWorker
import common.app.impl.repository.history.LocationHistoryRepository
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.list_item.DescriptionItem
import com.google.firebase.Timestamp
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import q.a.b.b.g.h
import u.g.a.l

class StatisticsViewModel(
    private val locationHistoryRepository: LocationHistoryRepository
) : BaseViewModel() {

    val items = MutableLiveData<List<l>>()
    val isLastPage = MutableLiveData<Boolean>()

    /**
     * Keeps one load in flight; it is cleared in the finally block, so a failed load does not
     * block later calls.
     */
    private var isLoading = false

    private var refreshTimer: Timer? = null

    private var lastTimestamp: Timestamp? = null

    init {
        isLastPage.value = false
        items.value = listOf(
            DescriptionItem(h.w0(localization, "history_list_onboarding"))
        )
    }

    fun loadMore(): Job = launch {
        // Returns at once while a load runs or after a short page has marked the end.
        if (isLoading || isLastPage.value == true) return@launch
        isLoading = true
        showProgress()
        val itemList = try {
            withContext(Dispatchers.IO) {
                // With LOAD_SIZE 25, a page of 25 keeps paging open, while a page of 24 sets
                // isLastPage to true.
                val loadedItems = locationHistoryRepository.loadHistory(LOAD_SIZE, lastTimestamp)
                // fewer items than requested means there is nothing more to load
                isLastPage.postValue(loadedItems.size < LOAD_SIZE)
                // This still runs on an IO thread, which is why isLastPage uses postValue; the
                // worker's result becomes the value of this block.
                withContext(Dispatchers.IO, LoadMoreWorker(this@StatisticsViewModel, loadedItems))
            }
        } finally {
            hideProgress()
            isLoading = false
        }
        items.value = itemList
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun start() {
        refreshTimer = Timer().apply {
            // A fresh Timer is created on each resume because a cancelled Timer cannot be
            // scheduled again.
            scheduleAtFixedRate( StatisticsViewModelTimerTask(this@StatisticsViewModel), 0, 60 * 1000) // refresh every minute
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stop() {
        refreshTimer?.cancel()
    }


    companion object {
        private const val LOAD_SIZE = 25L
    }
}
