/*
 * Extracts the user from each friend-chat click and forwards only that user down the chain.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User
import kotlinx.coroutines.flow.FlowCollector

internal class FriendChatUserCollector(
    private val collector: FlowCollector<User>,
) : FlowCollector<Clicks.FriendChat> {
    override suspend fun emit(value: Clicks.FriendChat) {
        // The rest of the click is discarded.
        collector.emit(value.item.user)
    }
}
