/*
 * Takes value.item.user from each decline click and emits that User, linking the cast clicks to
 * FriendRequestCollector in DeclineSubscription.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class DeclineUserMapper(
    private val collector: FlowCollector<User>
) : FlowCollector<Clicks.FriendOpenRequestDecline> {
    override suspend fun emit(value: Clicks.FriendOpenRequestDecline) {
        collector.emit(value.item.user)
    }
}
