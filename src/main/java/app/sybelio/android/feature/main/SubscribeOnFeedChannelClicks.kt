/*
 * Switches the feed channel for each feed channel click taken from the bus.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

suspend fun MainViewModel.subscribeOnFeedChannelClicks() {
    bus.bus
        .filterIsInstance<Clicks.FeedChannelClick>()
        .map { it.item }
        .collect {
            // Started with launch on the main dispatcher, so collect moves on to the next click
            // without waiting for the change to finish.
            launch(Dispatchers.Main) { changeFeedChannel(this@subscribeOnFeedChannelClicks, it) }
        }
}
