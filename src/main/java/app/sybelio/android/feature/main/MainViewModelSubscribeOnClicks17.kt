package app.sybelio.android.feature.main

import kotlinx.coroutines.launch

/**
 * Each chain runs in its own coroutine on scope, so a handler suspended in one chain does not hold
 * up the other.
 */
internal fun MainViewModel.subscribeOnClicks() {
    // Closing a suggestion dismisses it
    scope.launch {
        bus.bus.collect(
            MainViewModelSubscribeOnClicks17ClicksCollector(
                MainViewModelSubscribeOnClicks17MapCollector(
                    MainViewModelSubscribeOnClicks17SafeCollector(this@subscribeOnClicks),
                ),
            ),
        )
    }

    // Sending a request from a suggestion accepts it and sends a friend request
    scope.launch {
        // The filter stage drops every click except SuggestionSendRequest before the cast stage
        // sees it.
        bus.bus.collect(
            MainViewModelSubscribeOnClicks18ClicksFilter(
                MainViewModelSubscribeOnClicks18ClicksCollector(
                    MainViewModelSubscribeOnClicks18MapCollector(
                        MainViewModelSubscribeOnClicks18SafeCollector(this@subscribeOnClicks),
                    ),
                ),
            ),
        )
    }
}
