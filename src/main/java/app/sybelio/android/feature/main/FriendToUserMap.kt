/*
 * Turns each Clicks.Friend into the user held by its item and forwards that user as T.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class FriendToUserMap<T>(private val collector: FlowCollector<T>): FlowCollector<Clicks.Friend> {
    override suspend fun emit(value: Clicks.Friend) {
        // The cast to T is unchecked, so a mismatched T only fails later, downstream.
        collector.emit(value.item.user as T)
    }
}
