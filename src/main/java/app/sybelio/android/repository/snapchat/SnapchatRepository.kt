package app.sybelio.android.repository.snapchat

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.User
import java.io.File

interface SnapchatRepository {
    suspend fun fetchSnapchatUser(): SnapchatUser
    suspend fun isUserLogged(): Boolean
    suspend fun tryToLogin()
    suspend fun signIn()
    /**
     * Links a Snapchat account to this app's sign-in and stores its profile with the given
     * language.
     */
    suspend fun handleSnapchatUser(snapchatUser: SnapchatUser, language: String)
    suspend fun createStickerFile(user: User, snapchat: ForceInviteSettings.Snapchat): File
    suspend fun shareToSnapchat(file: File, user: User, snapchat: ForceInviteSettings.Snapchat, username: String)
}
