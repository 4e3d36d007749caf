/*
 * Signs in with Snapchat under progress, stores the user and auth type, then resolves the next
 * page.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.AuthType

suspend fun AuthViewModel.handleSnapchatLogin() {
    val user = withProgress { handleSnapchatLoginWithTimeout() }

    snapchatUserLD.value = user
    preferences.saveAuthType(AuthType.Snapchat)
    resolveAuthPage()
}
