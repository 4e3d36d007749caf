/*
 * Unwraps each FeedComment click to the LocationHistory nested in its item and forwards that value
 * downstream.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

internal class CommentItemMap(private val collector: FlowCollector<LocationHistory>) : FlowCollector<Clicks.FeedComment> {

    override suspend fun emit(value: Clicks.FeedComment) {
        collector.emit(value.item.item)
    }

}
