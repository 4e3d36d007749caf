/*
 * Forwards only FriendSentRequestClick values to the wrapped collector, and drops every other
 * Click without error.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks.FriendSentRequestClick
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

class FriendSentRequestFilter(
    private val collector: FlowCollector<Click>
) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // Output keeps the Click type, so narrowing needs a separate cast.
        if (value is FriendSentRequestClick) {
            collector.emit(value)
        }
    }
}
