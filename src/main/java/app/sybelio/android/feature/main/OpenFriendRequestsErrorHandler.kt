/*
 * Hands any open friend requests failure unchanged to the view model's onError.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.handleOpenFriendRequestsError(e: Throwable) {
    onError(e)
}
