/*
 * Adapts a collector of FeedComments clicks so it accepts any Click, casting each value as it is
 * emitted.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

class FeedCommentsCast(
    private val downstream: FlowCollector<Clicks.FeedComments>
) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // A click of any other type throws ClassCastException here, so only FeedComments clicks
        // may reach this collector.
        downstream.emit(value as Clicks.FeedComments)
    }
}
