/*
 * Forwards each received value, cast to a FeedDelete click, to the wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

internal class FeedDeleteClickCast(
    private val collector: FlowCollector<Clicks.FeedDelete>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a FeedDelete, null included, throws here.
        collector.emit(value as Clicks.FeedDelete)
    }
}
