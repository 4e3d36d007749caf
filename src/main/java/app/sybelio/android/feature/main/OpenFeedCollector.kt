/*
 * Opens the feed for each received check-in record through the view model, dropping records that
 * arrive after the collecting coroutine is cancelled.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

private class OpenFeedCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<LocationHistory> {
    override suspend fun emit(value: LocationHistory) {
        if (currentCoroutineContext().isActive) {
            viewModel.openFeed(value)
        }
    }
}
