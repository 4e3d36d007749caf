/*
 * Passes every value straight to the wrapped collector; nothing is filtered out.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.FlowCollector

@Suppress("")
class ProfileClickFilter<T>(private val collector: FlowCollector<T>): FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value)
    }
}
