/*
 * Forwards each value to the wrapped collector cast to Clicks.ContactMatchActionClick; a value of
 * another type makes the cast throw.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.FlowCollector

class ContactMatchClickCaster<T>(private val collector: FlowCollector<T>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = collector.emit(value as Clicks.ContactMatchActionClick as T)
}
