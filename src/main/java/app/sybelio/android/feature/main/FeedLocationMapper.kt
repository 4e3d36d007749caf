/*
 * Emits the location history entry nested in each feed click's item.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.LocationHistory

import kotlinx.coroutines.flow.FlowCollector

internal class FeedLocationMapper<in T>(
    private val collector: FlowCollector<LocationHistory>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Throws if the value is not a feed click.
        collector.emit((value as Clicks.Feed).item.item)
    }
}
