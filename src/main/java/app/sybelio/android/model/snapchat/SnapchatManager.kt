/*
 * Declares suspend operations for logging in, reading the Snapchat user, building and sending
 * invite stickers, and checking or clearing the login token.
 */
package app.sybelio.android.model.snapchat

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.User
import java.io.File

interface SnapchatManager {
    suspend fun tryToLogin()
    suspend fun signIn()
    suspend fun getUserData(): SnapchatUser
    suspend fun sendSticker(user: User, snapchat: ForceInviteSettings.Snapchat, attachmentUrl: String, sticker: File)
    /**
     * The File returned here is the kind of file that sendSticker takes as its sticker argument.
     */
    suspend fun createSticker(user: User, snapchat: ForceInviteSettings.Snapchat): File
    suspend fun isUserLogged(): Boolean
    suspend fun revokeToken()
}
