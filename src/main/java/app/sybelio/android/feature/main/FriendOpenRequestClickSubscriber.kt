/*
 * Listens on the view model's event bus for friend open-request clicks and publishes the user of
 * each clicked item to openRequestLD. Call subscribe from a coroutine: it suspends while it
 * collects, and each click after the filter and cast yields one assignment.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class FriendOpenRequestClickSubscriber(
    private val model: MainViewModel
) {
    suspend fun subscribe() {
        model.bus.bus
            .filter { it is Clicks.FriendOpenRequestClick }
            .map { it as Clicks.FriendOpenRequestClick }
            .map { it.item.user }
            .collect { item ->
                if (currentCoroutineContext().isActive) {
                    // The assignment runs on Dispatchers.Main so that openRequestLD is written,
                    // and its observers are notified, from the main thread.
                    withContext(Dispatchers.Main) {
                        model.openRequestLD.value = item
                    }
                }
            }
    }
}
