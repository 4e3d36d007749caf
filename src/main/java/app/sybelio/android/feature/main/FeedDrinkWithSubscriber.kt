/*
 * Opens a friend's profile whenever a FeedDrinkWith click with a tagged friend appears on the
 * model's click bus, collecting until the calling coroutine is cancelled.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.mapNotNull

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive

class FeedDrinkWithSubscriber(private val model: MainViewModel) {

    suspend operator fun invoke() {
        // Clicks with a null taggedFriend are filtered out by mapNotNull.
        model.bus.bus
            .filter { it is Clicks.FeedDrinkWith }
            .mapNotNull { (it as Clicks.FeedDrinkWith).taggedFriend }
            .collect {
                // A cancelled collector does not navigate.
                if (currentCoroutineContext().isActive) {
                    model.openProfile(it.uid)
                }
            }
    }
}
