/*
 * Routes contact-match clicks from the view model's bus through filter, then cast, then item
 * extraction; the filter must come before the cast.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.subscribeContactMatchClicks() {
    bus.bus.collect(
        ContactMatchClickFilter(
            ContactMatchClickCast(
                ContactMatchItemCollector(
                    OpenProfileFromContactMatch(this),
                ),
            ),
        ),
    )
}
