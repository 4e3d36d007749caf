/*
 * Accepts Click values for a collector of T, casting each to Clicks.Friend and forwarding it
 * unchanged.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ClicksFriendCast<T>(private val collector: FlowCollector<T>): FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        // A click of any other type throws ClassCastException here; the second cast to T is
        // unchecked.
        collector.emit((value as Clicks.Friend) as T)
    }
}
