/*
 * Emits the user carried by each suggestion click's item.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionUserMapper<in T>(
    private val collector: FlowCollector<User>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws on any other value; the earlier filter keeps those out.
        collector.emit((value as Clicks.SuggestionClick).item.user)
    }
}
