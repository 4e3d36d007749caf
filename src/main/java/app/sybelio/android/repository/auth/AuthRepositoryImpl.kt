/*
 * Coordinates account actions across authentication, the user database, push topic subscriptions,
 * the Snapchat token and local preferences. Most methods first read the signed-in user's UID from
 * the auth manager and use it as the key for database lookups or updates. Logout and account
 * deletion read the user's name id and friend ids before ending the session, then unsubscribe from
 * the matching topics and clear preferences. Phone sign-in turns the number into international
 * format before passing it to the auth manager.
 */
package app.sybelio.android.repository.auth

import androidx.fragment.app.FragmentActivity
import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.entity.VerificationResult
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.cloud_messaging.CloudMessagingManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.model.snapchat.SnapchatManager
import app.sybelio.android.utils.helpers.PhoneHelper
import app.sybelio.android.utils.helpers.TopicHelper
import com.google.firebase.auth.PhoneAuthCredential
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil

class AuthRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: DatabaseManager,
    private val cloudMessagingManager: CloudMessagingManager,
    private val snapchatManager: SnapchatManager,
    private val preferences: Preferences,
    private val remoteConfig: RemoteConfig
) : AuthRepository {

    /**
     * The name id and friend ids are read before the account is deleted, so the unsubscribe calls
     * that follow still have their values. Any exception stops the remaining steps, which leaves
     * later subscriptions and preferences untouched.
     */
    override suspend fun deleteAccount() {
        val userUID = authManager.getUserUID()
        val nameId = databaseManager.fetchUserNameId(userUID)
        val friendsIds = databaseManager.fetchUserFriendsIds(userUID)
        authManager.deleteAccount()
        // The remote config flag decides which form of the self topic is built from the name id.
        cloudMessagingManager.unsubscribe(TopicHelper.getSelfTopic(nameId, remoteConfig.isNewPushMethodEnabled))
        cloudMessagingManager.unsubscribeAll(friendsIds)
        snapchatManager.revokeToken()
        preferences.clear()
    }

    override suspend fun isAvatarSet(): Boolean {
        val userUID = authManager.getUserUID()
        return databaseManager.isAvatarSet(userUID)
    }

    override suspend fun isNameSet(): Boolean {
        val userUID = authManager.getUserUID()
        return databaseManager.isNameSet(userUID)
    }

    override fun isSignInLink(link: String): Boolean =
        authManager.isSignInLink(link)

    override suspend fun isUserLogged(): Boolean =
        authManager.isUserLogged()

    override suspend fun isUserSet(): Boolean =
        if (authManager.isUserLogged())
            /**
             * Uses short-circuit evaluation, so the avatar is checked only when a name is set. A
             * user who is not logged in gets false without any database call.
             */
            databaseManager.isNameSet(authManager.getUserUID()) && databaseManager.isAvatarSet(authManager.getUserUID())
        else
            false

    override suspend fun logout() {
        val userUID = authManager.getUserUID()
        val nameId = databaseManager.fetchUserNameId(userUID)
        // Logout also unsubscribes from a topic named by the raw UID, which account deletion does
        // not do.
        cloudMessagingManager.unsubscribe(userUID)
        cloudMessagingManager.unsubscribe(TopicHelper.getSelfTopic(nameId, remoteConfig.isNewPushMethodEnabled))
        val friendsIds = databaseManager.fetchUserFriendsIds(userUID)
        cloudMessagingManager.unsubscribeAll(friendsIds)
        authManager.logout()
        preferences.clear()
    }

    override suspend fun revoke() {
        snapchatManager.revokeToken()
    }

    override suspend fun signIn(email: String, password: String, locale: String) {
        authManager.signIn(email, password)
        val userUID = authManager.getUserUID()
        // The locale is stored only after sign-in returns. If sign-in throws, the locale is not
        // written.
        databaseManager.setUserLocale(userUID, locale)
    }

    override suspend fun signIn(credential: PhoneAuthCredential, locale: String) {
        authManager.signIn(credential)
        val userUID = authManager.getUserUID()
        databaseManager.setUserLocale(userUID, locale)
    }

    override suspend fun signInWithEmail(email: String) {
        authManager.signInWithEmail(email)
    }

    override suspend fun signInWithEmailLink(email: String, link: String) {
        authManager.signInWithEmailLink(email, link)
    }

    override suspend fun signInWithPhoneNumber(activity: FragmentActivity, countryCode: String, phone: String): VerificationResult {
        // Throws NumberFormatException when countryCode is not numeric. For example, "33" maps to
        // region "FR", and then "612345678" is formatted as "+33 6 12 34 56 78".
        val shortCode = PhoneHelper.phoneNumberUtil.getRegionCodeForCountryCode(countryCode.toInt())
        val phoneNumber = PhoneHelper.phoneNumberUtil.parse(phone, shortCode)
        val internationalNumber = PhoneHelper.phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        val result = authManager.signInWithPhoneNumber(activity, internationalNumber)
        return result
    }
}
