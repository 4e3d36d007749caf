/*
 * Unwraps each avatar click into the NotificationCenter at value.item.item and forwards it, so
 * later stages see only the notification entity.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.NotificationCenter
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationItemMapper(private val collector: FlowCollector<NotificationCenter>) :
    FlowCollector<Clicks.NotificationCenterAvatarClick> {

    override suspend fun emit(value: Clicks.NotificationCenterAvatarClick) {
        collector.emit(value.item.item)
    }

}
