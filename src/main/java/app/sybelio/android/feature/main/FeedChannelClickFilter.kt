/*
 * Lets through only Clicks.FeedChannelClick values, each passed unchanged to the downstream
 * collector; other clicks are dropped without error.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

private class FeedChannelClickFilter(
    private val downstream: FlowCollector<Click>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        if (value is Clicks.FeedChannelClick) {
            downstream.emit(value)
        }
    }
}
