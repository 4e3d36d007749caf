/*
 * Listens on the view model's event bus for story friend-chat clicks and passes the user of each
 * clicked item to storyLD. subscribe suspends for as long as it collects, so it needs its own
 * coroutine.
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

class StoryChatClickSubscriber(
    private val model: MainViewModel
) {
    suspend fun subscribe() {
        model.bus.bus
            .filter { it is Clicks.StoryFriendChat }
            .map { it as Clicks.StoryFriendChat }
            .map { it.item.user }
            .collect { item ->
                if (currentCoroutineContext().isActive) {
                    // Switching to Dispatchers.Main keeps each write to storyLD on the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        model.storyLD.value = item
                    }
                }
            }
    }
}
