/*
 * Feeds bus events through a chain of nested collectors, the innermost of which opens a group's
 * chat.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.collectClicks() {
    bus.bus.collect(
        GroupClickFilter(
            ClicksGroupCollector(
                GroupItemCollector(
                    OpenGroupChatCollector(this)
                )
            )
        )
    )
}
