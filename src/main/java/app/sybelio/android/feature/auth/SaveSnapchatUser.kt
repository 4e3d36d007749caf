/*
 * Passes the Snapchat user and the device's default language code to the Snapchat repository, then
 * returns the same user unchanged.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.SnapchatUser
import java.util.Locale

suspend fun AuthViewModel.saveSnapchatUser(
    snapchatUser: SnapchatUser
): SnapchatUser {

    val language = Locale.getDefault().language
    snapchatRepository.handleSnapchatUser(
        snapchatUser = snapchatUser,
        language = language
    )
    return snapchatUser
}
