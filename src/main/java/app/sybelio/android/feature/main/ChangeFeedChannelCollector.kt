/*
 * Passes each feed channel item, together with the view model, to changeFeedChannel while the
 * collecting coroutine is active; items after cancellation are dropped.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.FeedChannelItem
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

private class ChangeFeedChannelCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<FeedChannelItem> {
    override suspend fun emit(value: FeedChannelItem) {
        if (currentCoroutineContext().isActive) {
            // Launches the channel change on the main dispatcher
            changeFeedChannel(viewModel, value)
        }
    }
}
