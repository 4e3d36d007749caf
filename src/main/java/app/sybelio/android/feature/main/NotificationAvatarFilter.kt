/*
 * Casts each incoming click to the avatar click type for a typed downstream collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationAvatarFilter(private val collector: FlowCollector<Clicks.NotificationCenterAvatarClick>) :
    FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // This throws on other clicks, so NotificationAvatarClickFilter must run first.
        collector.emit(value as Clicks.NotificationCenterAvatarClick)
    }

}
