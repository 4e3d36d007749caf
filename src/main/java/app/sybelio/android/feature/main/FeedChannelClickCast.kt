/*
 * Casts every Click to Clicks.FeedChannelClick before passing it on. Any other type throws, so
 * FeedChannelClickFilter belongs in front.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

private class FeedChannelClickCast(
    private val downstream: FlowCollector<Clicks.FeedChannelClick>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        downstream.emit(value as Clicks.FeedChannelClick)
    }
}
