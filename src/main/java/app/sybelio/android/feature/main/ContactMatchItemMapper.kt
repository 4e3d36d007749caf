/*
 * Unwraps each Clicks.ContactMatchActionClick to its item.item and forwards that to the wrapped
 * collector; other values fail the cast.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.FlowCollector

class ContactMatchItemMapper<T>(private val collector: FlowCollector<T>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) =
        collector.emit((value as Clicks.ContactMatchActionClick).item.item as T)
}
