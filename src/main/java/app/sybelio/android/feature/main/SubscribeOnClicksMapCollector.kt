/*
 * Turns each unread-message click into the User held in its item and hands that user to the next
 * collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeOnClicksMapCollector(
    private val collector: FlowCollector<User>,
) : FlowCollector<Clicks.FriendUnreadMessage> {

    override suspend fun emit(value: Clicks.FriendUnreadMessage) {
        val user = value.item.user
        collector.emit(value = user)
    }
}
