/*
 * Forwards only notification-center clicks to the wrapped collector and silently drops every other
 * click; a value that is not a Click throws ClassCastException.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

class ClicksFilterCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        val click = value as Click
        when (click) {
            is Clicks.NotificationCenterClick -> collector.emit(click)
            else -> {}
        }
    }
}
