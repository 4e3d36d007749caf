/*
 * Unwraps each Clicks.Action to the ActionItem it carries and passes that item to the wrapped
 * collector, keeping order and suspending until it returns.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.ActionItem

import kotlinx.coroutines.flow.FlowCollector

class ActionItemMap<T : Any>(
    private val collector: FlowCollector<ActionItem>,
) : FlowCollector<Clicks.Action> {
    override suspend fun emit(value: Clicks.Action) {
        collector.emit(value = value.item)
    }
}
