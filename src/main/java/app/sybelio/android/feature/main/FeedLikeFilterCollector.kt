/*
 * Passes feed-like clicks unchanged to the wrapped collector and discards all other clicks; the
 * cast to Click checks the generic element type at runtime.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

class FeedLikeFilterCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val click = value as Click
        when (click) {
            is Clicks.FeedLike -> collector.emit(value)
            else -> {
            }
        }
    }
}
