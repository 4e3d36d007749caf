/*
 * Shows the open request of the clicked friend by publishing that user on openRequestLD.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.subscribeOnFriendOpenRequestClicks() {
    bus.bus
        .filterIsInstance<Clicks.FriendOpenRequestClick>()
        .map { it.item.user }
        .collect { user ->
            // Clicks arriving after the collecting coroutine was cancelled are dropped
            if (currentCoroutineContext().isActive) {
                // The value is set on the main dispatcher, and collect waits for that to finish,
                // so clicks are published in the order they arrive.
                withContext(Dispatchers.Main) {
                    openRequestLD.value = user
                }
            }
        }
}
