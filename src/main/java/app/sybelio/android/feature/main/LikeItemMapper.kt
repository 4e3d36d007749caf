/*
 * Unwraps each Clicks.Like to its item.like and forwards it to the wrapped collector; other types
 * fail the cast.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.FlowCollector

class LikeItemMapper<T>(private val collector: FlowCollector<T>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) =
        collector.emit((value as Clicks.Like).item.like as T)
}
