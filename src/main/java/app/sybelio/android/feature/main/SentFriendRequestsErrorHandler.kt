/*
 * Hands any sent friend requests failure unchanged to the view model's onError.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.handleSentFriendRequestsError(e: Throwable) {
    onError(e)
}
