/*
 * Forwards only Clicks.FriendOpenRequestDecline clicks to the wrapped collector and drops all
 * others, so the DeclineClickCaster behind it never gets another Click type.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class DeclineClickFilter(
    private val collector: FlowCollector<Click>
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        if (value is Clicks.FriendOpenRequestDecline) collector.emit(value)
    }
}
