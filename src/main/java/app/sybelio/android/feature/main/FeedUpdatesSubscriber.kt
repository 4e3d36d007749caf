/*
 * Collects live feed updates for the current group, or for the "friends" id when no group is set,
 * and hands each one to updateFeed.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class FeedUpdatesSubscriber(
    private val viewModel: MainViewModel,
) {

    suspend fun run() {
        // Upstream errors are passed to onError and then end the collection without rethrowing.
        viewModel.feedRepository.subscribeOnFeedUpdates(userId = viewModel.currentGroupId ?: "friends")
            .catch { viewModel.onError(it) }
            .collect { locationHistory ->
                if (currentCoroutineContext().isActive) {
                    updateFeed(viewModel, locationHistory)
                }
            }
    }
}
