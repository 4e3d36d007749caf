/*
 * Passes only FeedDelete clicks on to the wrapped collector and silently drops every other value,
 * null included.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

internal class FeedDeleteClicksFilter(
    private val collector: FlowCollector<Clicks.FeedDelete>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is Clicks.FeedDelete) {
            collector.emit(value)
        }
    }
}
