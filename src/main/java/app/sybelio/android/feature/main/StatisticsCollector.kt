/*
 * Forwards each check-in statistics value, with the view model, to updateStatistics. Values that
 * arrive after the coroutine is no longer active are dropped.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInStatistics

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class StatisticsCollector(
    private val viewModel: MainViewModel
) : FlowCollector<CheckInStatistics> {

    override suspend fun emit(value: CheckInStatistics) {
        if (!currentCoroutineContext().isActive) return
        // updateStatistics switches to the main dispatcher itself
        updateStatistics(viewModel, value)
    }
}
