/*
 * Reaches through two levels of item to the LocationHistory inside each feed comments click and
 * emits that record downstream.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

private class FeedCommentsItemMap(
    private val downstream: FlowCollector<LocationHistory>,
) : FlowCollector<Clicks.FeedComments> {
    override suspend fun emit(value: Clicks.FeedComments) {
        downstream.emit(value.item.item)
    }
}
