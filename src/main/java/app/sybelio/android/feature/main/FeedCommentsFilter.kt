/*
 * Drops every click that is not a FeedComments click and forwards the rest unchanged, still typed
 * as Click, so FeedCommentsCast can narrow them afterwards.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

// Passes only feed comment clicks downstream.
class FeedCommentsFilter(
    private val downstream: FlowCollector<Click>
) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // Nothing is emitted for other clicks; they are discarded silently.
        if (value is Clicks.FeedComments) {
            downstream.emit(value)
        }
    }
}
