/*
 * Opens, through the view model, the profile of each entry's user id.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class FeedProfileOpener(
    private val viewModel: MainViewModel,
) : FlowCollector<LocationHistory> {
    override suspend fun emit(value: LocationHistory) {
        // A cancelled coroutine skips the call, so the click is dropped.
        if (currentCoroutineContext().isActive) viewModel.openProfile(value.userId)
    }
}
