/*
 * For each profile click on the bus, takes the item's user and opens that profile; later clicks
 * wait until the open returns.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class SubscribeOnProfileClicks(
    private val model: MainViewModel
) {

    suspend fun run() {
        model.bus.bus.filterIsInstance<Clicks.Profile>()
            .map { it.item.user }
            .collect { model.openProfile(it) }
    }

}
