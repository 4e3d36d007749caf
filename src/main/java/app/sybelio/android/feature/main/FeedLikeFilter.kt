/*
 * Two chained collectors narrow a Click stream to Clicks.FeedLike: the first drops any other
 * click, the second casts what remains for a typed downstream.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class FeedLikeClickFilter(private val collector: FlowCollector<Click>) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        if (value is Clicks.FeedLike) collector.emit(value)
    }

}

internal class FeedLikeFilter(private val collector: FlowCollector<Clicks.FeedLike>) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // This throws for any non-like click, so it must sit after FeedLikeClickFilter.
        collector.emit(value as Clicks.FeedLike)
    }

}
