/*
 * Narrows each received value to a suggestion click for the next collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionClickCast<in T>(
    private val collector: FlowCollector<Clicks.SuggestionClick>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any other value throws here, so it relies on filtering upstream.
        collector.emit((value as Click) as Clicks.SuggestionClick)
    }
}
