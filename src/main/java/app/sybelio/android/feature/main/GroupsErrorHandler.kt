/*
 * Passes group subscription failures unchanged to the view model's onError.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.onGroupsError(e: Throwable) {
    onError(e)
}
