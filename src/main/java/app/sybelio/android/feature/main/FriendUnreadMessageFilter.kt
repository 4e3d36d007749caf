/*
 * Passes only Clicks.FriendUnreadMessage values on to the wrapped collector and silently drops
 * every other value.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

internal class FriendUnreadMessageFilter<T>(
    private val collector: FlowCollector<Any?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The smart cast after this check means non-matching values never throw.
        if (value is Clicks.FriendUnreadMessage) {
            collector.emit(value)
        }
    }
}
