package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.filterIsInstance

// Opens the chat for an unread-message click on a friend other than the current user.
internal class SubscribeOnClicks(private val model: MainViewModel) {

    suspend fun run() {
        // Order is map, filter, then open, so the current user is dropped before any chat opens.
        val collector = SubscribeOnClicksMapCollector(
            collector = SubscribeOnClicksFilterCollector(
                collector = SubscribeOnClicksSafeCollector(model = model)
            )
        )
        // Suspends while the bus emits; other click types are dropped.
        model.bus.bus
            .filterIsInstance<Clicks.FriendUnreadMessage>()
            .collect(collector = collector)
    }
}
