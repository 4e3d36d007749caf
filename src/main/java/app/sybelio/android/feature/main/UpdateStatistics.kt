package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.utils.helpers.ComparatorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads data on the IO dispatcher and publishes the results on the main thread.
 */
suspend fun updateStatistics(model: MainViewModel, checkInStatistics: CheckInStatistics): Unit = withContext(Dispatchers.Main) {
    // Reuses the loaded user to skip a network fetch.
    val user = if (model.userLD.value != null) {
        model.userLD.value!!
    } else {
        withContext(Dispatchers.IO) { fetchCurrentUser(model) }
    }
    val activityTypes = withContext(Dispatchers.IO) { fetchActivityTypes(model, user) }
    // The value is set after withContext returns, on the main dispatcher, since LiveData.value
    // must be set from the main thread.
    model.allTimeStatisticsLD.value = withContext(Dispatchers.IO) {
        allTimeStatisticItems(activityTypes, checkInStatistics)
    }
    model.todayStatisticsLD.value = withContext(Dispatchers.IO) {
        todayStatisticItems(activityTypes, checkInStatistics)
    }.sortedWith(ComparatorHelper.statisticItem)
    model.refreshActivityTypes()
}
