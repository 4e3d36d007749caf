/*
 * Runs the avatar change inside withInternetConnection, then moves to the Finish page.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.stage.AuthPage

suspend fun AuthViewModel.updateAvatarConnectionBlock(url: String) {
    withInternetConnection { updateAvatarChangeBlock(url) }
    // update page
    updatePage(AuthPage.Finish)
}
