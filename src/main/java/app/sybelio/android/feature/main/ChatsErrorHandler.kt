/*
 * Hands any chats failure unchanged to the view model's onError.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.handleChatsError(e: Throwable) {
    onError(e)
}
