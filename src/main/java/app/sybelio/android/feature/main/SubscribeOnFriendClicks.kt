/*
 * Opens the profile of the user behind each friend click on the bus, one click at a time, in
 * arrival order.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class SubscribeOnFriendClicks(
    private val model: MainViewModel
) {

    suspend fun run() {
        model.bus.bus.filterIsInstance<Clicks.Friend>()
            .map { it.item.user }
            .collect { model.openProfile(it) }
    }

}
