/*
 * Forwards each value unchanged to the wrapped collector; no cast or check happens here.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ProfileClickCast<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value)
    }
}
