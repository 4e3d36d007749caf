/*
 * Adapts a FlowCollector<Any?> to a FlowCollector<T> by casting each value to
 * Clicks.FriendUnreadMessage before passing it on.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

internal class FriendUnreadMessageCast<T>(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type throws ClassCastException here instead of being skipped.
        collector.emit(value as Clicks.FriendUnreadMessage)
    }
}
