/*
 * Opens the clicked user's profile for each suggestion click on the bus.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.subscribeOnSuggestionClicks() {
    // The filter must come before the cast, which throws on other clicks.
    bus.bus.collect(
        SuggestionClickFilter(
            SuggestionClickCast(
                SuggestionUserMapper(
                    SuggestionProfileOpener(this),
                )
            )
        )
    )
}
