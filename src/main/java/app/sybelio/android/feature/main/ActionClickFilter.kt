/*
 * Forwards only Clicks.Action values to the wrapped collector and silently drops every other
 * Click, so casts further down the chain hold.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

class ActionClickFilter<T : Any>(
    private val collector: FlowCollector<Click>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        when (value) {
            is Clicks.Action -> collector.emit(value)
        }
    }
}
