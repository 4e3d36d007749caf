/*
 * Passes on only the clicks that are Clicks.FriendSentRequestClose and silently drops every other
 * Click, so the wrapped collector sees only close clicks.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class CloseClickFilter(
    private val collector: FlowCollector<Click>
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        if (value is Clicks.FriendSentRequestClose) collector.emit(value)
    }
}
