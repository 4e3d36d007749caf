/*
 * Takes the FeedChannelItem out of each feed channel click and emits only that item downstream,
 * suspending until the downstream collector returns.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.FeedChannelItem
import kotlinx.coroutines.flow.FlowCollector

private class FeedChannelItemMap(
    private val downstream: FlowCollector<FeedChannelItem>,
) : FlowCollector<Clicks.FeedChannelClick> {
    override suspend fun emit(value: Clicks.FeedChannelClick) {
        downstream.emit(value.item)
    }
}
