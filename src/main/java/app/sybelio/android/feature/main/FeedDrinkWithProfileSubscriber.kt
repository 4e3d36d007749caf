/*
 * Collects the model's click bus for as long as the calling coroutine runs, turning each
 * FeedDrinkWith click that carries a tagged friend into a profile navigation by that friend's uid.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.mapNotNull

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive

// Opens the profile of the friend tagged in a clicked feed drink.
class FeedDrinkWithProfileSubscriber(private val model: MainViewModel) {

    /**
     * Returns only when the bus flow ends; cancelling the calling coroutine stops collection.
     */
    suspend operator fun invoke() {
        // mapNotNull drops clicks whose taggedFriend is null, so openProfile never receives a
        // missing friend.
        model.bus.bus
            .filter { it is Clicks.FeedDrinkWith }
            .mapNotNull { (it as Clicks.FeedDrinkWith).taggedFriend }
            .collect {
                // Skips navigation if the collecting coroutine was cancelled after the element
                // arrived.
                if (currentCoroutineContext().isActive) {
                    model.openProfile(it.uid)
                }
            }
    }
}
