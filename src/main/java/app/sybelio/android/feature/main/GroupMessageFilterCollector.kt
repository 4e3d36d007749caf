/*
 * Passes only Clicks.GroupMessage clicks to the wrapped collector and silently drops every other
 * Click.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class GroupMessageFilterCollector(private val collector: FlowCollector<Click>) :
    FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        if (value is Clicks.GroupMessage) {
            // The value stays typed as Click downstream, so a later stage still has to narrow it.
            collector.emit(value = value)
        }
    }
}
