package app.sybelio.android.feature.main


/**
 * Each chain runs in its own coroutine (launched by the view model's init), so a handler suspended
 * in one chain does not hold up the other.
 */
internal suspend fun MainViewModel.subscribeOnClicks17() {
    // Closing a suggestion dismisses it
    run {
        bus.bus.collect(
            MainViewModelSubscribeOnClicks17ClicksCollector(
                MainViewModelSubscribeOnClicks17MapCollector(
                    MainViewModelSubscribeOnClicks17SafeCollector(this@subscribeOnClicks17),
                ),
            ),
        )
    }
}

internal suspend fun MainViewModel.subscribeOnClicks18() {
    // Sending a request from a suggestion accepts it and sends a friend request
    run {
        // The filter stage drops every click except SuggestionSendRequest before the cast stage
        // sees it.
        bus.bus.collect(
            MainViewModelSubscribeOnClicks18ClicksFilter(
                MainViewModelSubscribeOnClicks18ClicksCollector(
                    MainViewModelSubscribeOnClicks18MapCollector(
                        MainViewModelSubscribeOnClicks18SafeCollector(this@subscribeOnClicks18),
                    ),
                ),
            ),
        )
    }
}
