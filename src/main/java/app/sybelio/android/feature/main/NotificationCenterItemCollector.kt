/*
 * Extracts the nested item from a notification-center click and forwards just that value; any
 * other value fails the cast.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.NotificationCenter

import kotlinx.coroutines.flow.FlowCollector

class NotificationCenterItemCollector<T>(private val collector: FlowCollector<Any?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val item = (value as Clicks.NotificationCenterClick).item.item
        collector.emit(item)
    }
}
