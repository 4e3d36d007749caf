/*
 * Passes only Clicks.NotificationCenterAvatarClick values to the wrapped collector and drops every
 * other click; it heads NotificationSubscriber's chain.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class NotificationAvatarClickFilter(private val collector: FlowCollector<Click>) : FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        if (value is Clicks.NotificationCenterAvatarClick) collector.emit(value)
    }

}
