/*
 * Passes each Click on as Clicks.Action. Any other Click type throws ClassCastException, so a
 * filter must run before it.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

class ActionClickCast<T : Any>(
    private val collector: FlowCollector<Clicks.Action>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        collector.emit(value = value as Clicks.Action)
    }
}
