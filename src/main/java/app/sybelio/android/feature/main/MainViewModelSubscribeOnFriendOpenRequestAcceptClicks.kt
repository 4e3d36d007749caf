/*
 * Accepts a friend's open request when its accept button is clicked, taking the user from the
 * click's item.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive

internal suspend fun MainViewModel.subscribeOnFriendOpenRequestAcceptClicks() {
    bus.bus
        .filterIsInstance<Clicks.FriendOpenRequestAccept>()
        .map { it.item.user }
        .collect { user ->
            // Clicks arriving after the collecting coroutine was cancelled are dropped
            if (currentCoroutineContext().isActive) {
                // Passes the user's userNameId with true. The handler runs inside collect, so the
                // next click waits until it returns.
                handleFriendRequest(
                    user.userNameId,
                    true
                )
            }
        }
}
