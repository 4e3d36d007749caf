/*
 * Fills in the selfie URL only for Snapchat-authenticated users who lack one, handing the fetched
 * Snapchat user to the overload that takes it.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the Snapchat user and applies it on the IO dispatcher.
 */
suspend fun updateSnapchatSelfieUrl(model: MainViewModel, user: User) {
    // When either condition fails, nothing is fetched and an existing URL is left as is.
    if (model.preferences.authType == AuthType.Snapchat
        && user.snapchatSelfieUrl == null
    ) {
        val snapchatUser = model.snapchatRepository.fetchSnapchatUser()
        // The fetch runs on the caller's dispatcher; only the update moves to IO.
        withContext(Dispatchers.IO) { updateSnapchatSelfieUrl(model, snapchatUser) }
    }
}
