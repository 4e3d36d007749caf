/*
 * Forwards each Click to a FeedComment collector by downcasting it.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class CommentClickCast(private val collector: FlowCollector<Clicks.FeedComment>) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // Any other Click type throws ClassCastException here, so the input must be filtered
        // first.
        collector.emit(value as Clicks.FeedComment)
    }

}
