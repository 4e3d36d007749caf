/*
 * Listens on the view model's click bus and shows likes for FeedLikes clicks, doing filter, unwrap
 * and open in one flow chain.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal class LikesClickSubscriber(private val model: MainViewModel) {

    /**
     * Suspends until the bus flow ends or the caller is cancelled. Only FeedLikes clicks reach
     * showLikes.
     */
    suspend fun subscribe() {
        // The cast in map cannot fail because filter runs before it.
        model.bus.bus
            .filter { it is Clicks.FeedLikes }
            .map { (it as Clicks.FeedLikes).item.item }
            .collect {
                if (currentCoroutineContext().isActive) {
                    // Switches to the main dispatcher, and collection suspends until showLikes
                    // returns.
                    withContext(Dispatchers.Main) { model.showLikes(it) }
                }
            }
    }
}
