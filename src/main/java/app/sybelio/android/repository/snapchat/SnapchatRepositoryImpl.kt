/*
 * Implements the Snapchat repository by passing most calls straight to the Snapchat manager and
 * returning its results unchanged. Two methods add ordering. signIn revokes the stored token
 * before starting a new login. handleSnapchatUser exchanges the Snapchat user's id for a custom
 * token, signs in with that token, and only then writes the profile under the resulting user id.
 */
package app.sybelio.android.repository.snapchat

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.User
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.snapchat.SnapchatManager
import java.io.File

class SnapchatRepositoryImpl(
    private val databaseManager: DatabaseManager,
    private val networkManager: NetworkManager,
    private val authManager: AuthManager,
    private val snapchatManager: SnapchatManager
) : SnapchatRepository {

    override suspend fun fetchSnapchatUser(): SnapchatUser {
        return snapchatManager.getUserData()
    }

    override suspend fun isUserLogged(): Boolean {
        return snapchatManager.isUserLogged()
    }

    override suspend fun tryToLogin() {
        return snapchatManager.tryToLogin()
    }

    /**
     * The revoke call is awaited before signIn begins, so the new login never overlaps the
     * revocation.
     */
    override suspend fun signIn() {
        snapchatManager.revokeToken()
        return snapchatManager.signIn()
    }

    override suspend fun handleSnapchatUser(snapchatUser: SnapchatUser, language: String) {
        val customToken = networkManager.fetchCustomFirebaseToken(snapchatUser.id)
        authManager.signInWithCustomToken(customToken)
        // getUserUID is read only after signInWithCustomToken returns, so the record is keyed by
        // the session this call just set up.
        databaseManager.setUserDataBySnapchat(authManager.getUserUID(), snapchatUser, language)
    }

    override suspend fun createStickerFile(user: User, snapchat: ForceInviteSettings.Snapchat): File {
        return snapchatManager.createSticker(user, snapchat)
    }

    override suspend fun shareToSnapchat(file: File, user: User, snapchat: ForceInviteSettings.Snapchat, username: String) {
        return snapchatManager.sendSticker(user, snapchat, username, file)
    }
}
