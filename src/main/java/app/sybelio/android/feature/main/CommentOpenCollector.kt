/*
 * Last step of the comment chain, opening the feed for each LocationHistory through the view
 * model.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class CommentOpenCollector(private val model: MainViewModel) : FlowCollector<LocationHistory> {

    override suspend fun emit(value: LocationHistory) {
        // Skips the call once the collecting coroutine is cancelled, so no feed opens after
        // cancellation.
        if (currentCoroutineContext().isActive) {
            model.openFeed(value)
        }
    }

}
