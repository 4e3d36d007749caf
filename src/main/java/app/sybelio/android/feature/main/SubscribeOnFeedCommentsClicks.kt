/*
 * Opens the feed of the check-in behind each feed comments click; mapNotNull with a safe cast
 * drops every other event.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

suspend fun MainViewModel.subscribeOnFeedCommentsClicks() {
    bus.bus
        .mapNotNull { it as? Clicks.FeedComments }
        .map { it.item.item }
        .collect { openFeed(it) }
}
