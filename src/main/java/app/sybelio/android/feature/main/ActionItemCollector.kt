/*
 * Runs an ActionClickHandler for each ActionItem that reaches the end of the action-click chain.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.ActionItem

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import kotlinx.coroutines.flow.FlowCollector

class ActionItemCollector<T : Any>(
    private val model: MainViewModel,
) : FlowCollector<ActionItem> {
    override suspend fun emit(value: ActionItem) {
        // An item that comes in after the collecting coroutine is cancelled is never handled.
        if (!currentCoroutineContext().isActive) return
        // The handler runs on the main dispatcher, and emit waits until run returns, so items are
        // handled one by one.
        withContext(Dispatchers.Main) {
            ActionClickHandler(
                action = value,
                model = model
            ).run()
        }
    }
}
