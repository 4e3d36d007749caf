/*
 * Maps each FeedDelete click to the LocationHistory nested in its item and forwards that to the
 * wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

internal class FeedDeleteLocationMapper(
    private val collector: FlowCollector<LocationHistory>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast throws for any value that is not a FeedDelete.
        val item = (value as Clicks.FeedDelete).item.item

        collector.emit(item)
    }
}
