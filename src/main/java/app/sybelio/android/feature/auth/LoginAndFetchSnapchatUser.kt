/*
 * Logs in to Snapchat only when no session exists, fetches the Snapchat user, then saves it on the
 * IO dispatcher and returns it.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.SnapchatUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.loginAndFetchSnapchatUser(): SnapchatUser {
    if (!snapchatRepository.isUserLogged()) {
        snapchatRepository.tryToLogin()
    }
    val snapchatUser = snapchatRepository.fetchSnapchatUser()

    return withContext(Dispatchers.IO) {
        saveSnapchatUser(snapchatUser)
    }
}
