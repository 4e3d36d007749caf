package app.sybelio.android.feature.main


/**
 * Each chain runs in its own coroutine (launched by the view model's init), so a handler suspended
 * in one chain does not hold up the other.
 */
internal suspend fun MainViewModel.subscribeOnSuggestionCloseClicks() {
    // Closing a suggestion dismisses it
    run {
        bus.bus.collect(
            SuggestionCloseClickCast(
                SuggestionCloseUserMap(
                    DismissSuggestionCollector(this@subscribeOnSuggestionCloseClicks),
                ),
            ),
        )
    }
}

internal suspend fun MainViewModel.subscribeOnSuggestionSendRequestClicks() {
    // Sending a request from a suggestion accepts it and sends a friend request
    run {
        // The filter stage drops every click except SuggestionSendRequest before the cast stage
        // sees it.
        bus.bus.collect(
            SuggestionSendRequestClickFilter(
                SuggestionSendRequestClickCast(
                    SuggestionSendRequestUserMap(
                        AcceptSuggestionCollector(this@subscribeOnSuggestionSendRequestClicks),
                    ),
                ),
            ),
        )
    }
}
