/*
 * Unwraps each like click into the LocationHistory at value.item.item and forwards it, turning
 * clicks into the items that get liked.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.flow.FlowCollector

internal class FeedLikeItemMapper(private val collector: FlowCollector<LocationHistory>) : FlowCollector<Clicks.FeedLike> {

    override suspend fun emit(value: Clicks.FeedLike) {
        collector.emit(value.item.item)
    }

}
