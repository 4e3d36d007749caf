/*
 * Maps each FriendSentRequestClick to the User in its item and emits that User to the wrapped
 * collector, one per click.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks.FriendSentRequestClick
import app.sybelio.android.entity.User
import kotlinx.coroutines.flow.FlowCollector

class FriendSentRequestUserMap(
    private val collector: FlowCollector<User>
) : FlowCollector<FriendSentRequestClick> {

    override suspend fun emit(value: FriendSentRequestClick) {
        collector.emit(
            value.item.user
        )
    }
}
