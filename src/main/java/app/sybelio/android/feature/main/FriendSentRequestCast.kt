/*
 * Casts each incoming Click to FriendSentRequestClick and forwards it to the wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks.FriendSentRequestClick
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

class FriendSentRequestCast(
    private val collector: FlowCollector<FriendSentRequestClick>
) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // A Click of any other type throws ClassCastException here, so upstream must pass only
        // that type.
        collector.emit(value as FriendSentRequestClick)
    }
}
