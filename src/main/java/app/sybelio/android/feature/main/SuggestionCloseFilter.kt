/*
 * Wraps a downstream collector and forwards only Clicks.SuggestionClose values to it, quietly
 * dropping every other value.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only suggestion close clicks.
 */
internal class SuggestionCloseFilter<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    /**
     * Other values return Unit at once, without emitting anything downstream.
     */
    override suspend fun emit(value: T): Unit = when (value) {
        is Clicks.SuggestionClose -> {
            collector.emit(value)
        }

        else -> Unit
    }
}
