/*
 * Forwards only FeedComment clicks to the wrapped collector and drops any other Click.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class CommentClickFilter(private val collector: FlowCollector<Click>) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // Running this ahead of CommentClickCast keeps that cast from failing.
        if (value is Clicks.FeedComment) collector.emit(value)
    }

}
