/*
 * Forwards suggestion clicks unchanged and drops every other value without error, keeping the cast
 * after it from throwing.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionClickFilter<in T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (value is Clicks.SuggestionClick) {
            collector.emit(value)
        }
    }
}
