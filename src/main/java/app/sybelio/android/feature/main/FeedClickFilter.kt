/*
 * Forwards feed clicks unchanged to the wrapped collector and drops every other value without
 * error.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.FlowCollector

internal class FeedClickFilter<in T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is Clicks.Feed) collector.emit(value)
    }
}
