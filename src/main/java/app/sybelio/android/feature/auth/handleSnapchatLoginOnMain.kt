package app.sybelio.android.feature.auth

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs Snapchat sign-in on the main dispatcher.
 */
suspend fun AuthViewModel.handleSnapchatLoginOnMain() =
    withContext(Dispatchers.Main) { loginAndFetchSnapchatUser() }
