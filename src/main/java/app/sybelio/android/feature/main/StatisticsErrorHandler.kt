/*
 * Hands any statistics failure unchanged to the view model's onError.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.handleStatisticsError(e: Throwable) {
    onError(e)
}
