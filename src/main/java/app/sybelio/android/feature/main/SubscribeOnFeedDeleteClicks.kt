package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.LocationHistory

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class SubscribeOnFeedDeleteClicks(
    private val model: MainViewModel,
) {
    suspend fun run() {
        // Only FeedDelete clicks pass. Their items are deleted one at a time, in the
        // order they arrive.
        model.bus.bus
            .filterIsInstance<Clicks.FeedDelete>()
            .map { it.item.item }
            .collect(
                DeleteLocationHistoryCollector<LocationHistory>(
                    model = model
                )
            )
    }
}
