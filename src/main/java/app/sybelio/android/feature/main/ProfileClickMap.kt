/*
 * Forwards each value as is. The cast to T is unchecked, so nothing is checked at runtime.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ProfileClickMap<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value as T)
    }
}
