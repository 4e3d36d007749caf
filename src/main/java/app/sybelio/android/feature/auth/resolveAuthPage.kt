/*
 * Shows the page for the first missing step: name, then avatar, else Finish.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.stage.AuthPage

import java.util.Date

suspend fun AuthViewModel.resolveAuthPage() {
    val nextPage = when {
        !authRepository.isNameSet() -> AuthPage.Name
        !authRepository.isAvatarSet() -> AuthPage.Avatar
        else -> AuthPage.Finish
    }

    // Only a missing name stamps the current time as the sign-up time.
    if (nextPage == AuthPage.Name)
        preferences.saveSingUpTime(Date())

    updatePage(nextPage)
}
