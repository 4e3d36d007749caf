/*
 * Turns each close click into the User held by its item, emitting value.item.user to the wrapped
 * collector and nothing else.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class CloseUserMapper(
    private val collector: FlowCollector<User>
) : FlowCollector<Clicks.FriendSentRequestClose> {
    override suspend fun emit(value: Clicks.FriendSentRequestClose) { collector.emit(value.item.user) }
}
