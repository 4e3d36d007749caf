/*
 * Connects action clicks on the bus to ActionItemCollector: only Clicks.Action events pass, each
 * reduced to its ActionItem.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.ActionItem

import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class SubscribeOnActionClicks(
    private val model: MainViewModel,
) {
    /**
     * Suspends while the bus is collected; cancelling the calling coroutine ends the subscription.
     */
    suspend fun run() {
        model.bus.bus
            .filterIsInstance<Clicks.Action>()
            .map { it.item }
            .collect(
                ActionItemCollector<ActionItem>(
                    model = model
                )
            )
    }
}
