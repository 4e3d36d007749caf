/*
 * Narrows each value to a notification-center click before forwarding it, so it must sit behind a
 * filter that removes other clicks.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

class NotificationCenterClickCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val click = value as Click
        collector.emit(click as Clicks.NotificationCenterClick)
    }
}
