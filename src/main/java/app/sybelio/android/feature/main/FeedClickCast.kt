/*
 * Narrows each received value to a feed click for the next collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class FeedClickCast<in T>(
    private val collector: FlowCollector<Clicks.Feed>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values of any other kind throw here rather than being skipped.
        collector.emit((value as Click) as Clicks.Feed)
    }
}
