// Stand-in for the login kit's entry point (com.dorberel.kit.sdk, a sign-in service; not served).
// The kit signs in the account a user "entered" in it: the test hook
// SnapLogin.signInAs(externalId, displayName, bitmojiAvatarUrl = null) hands that account to the
// kit. startTokenGrant then comes back through the app's redirect activity as the kit does: it
// starts Intent(ACTION_VIEW, "<redirect url>?code=<code>&state=<state>") in the app's package; the
// redirect url is the manifest meta-data REDIRECT_URL_META_DATA, else DEFAULT_REDIRECT_URL. That
// activity (a SnapKitActivity) completes the grant: the token is stored and the
// LoginStateController's listeners get onLoginSucceeded. fetchUserData answers for that account.
// With no account handed over, startTokenGrant reports onLoginFailed.
package com.dorberel.kit.sdk

import android.content.Context
import com.dorberel.kit.sdk.core.controller.LoginStateController
import com.dorberel.kit.sdk.core.networking.AuthTokenManager
import com.dorberel.kit.sdk.login.api.SnapLoginApi

object SnapLogin {
    const val REDIRECT_URL_META_DATA = "com.dorberel.kit.sdk.redirectUrl"
    const val DEFAULT_REDIRECT_URL = "sybelio://snap-kit/oauth2"

    /** The account a user entered in the kit, used by the next token grant. */
    internal var enteredAccount: Account? = null

    internal class Account(val externalId: String, val displayName: String, val bitmojiAvatarUrl: String?)

    /** Test hook: the account the user enters in the kit (see the top comment). */
    @JvmStatic
    @JvmOverloads
    fun signInAs(externalId: String, displayName: String, bitmojiAvatarUrl: String? = null) {
        enteredAccount = Account(externalId, displayName, bitmojiAvatarUrl)
    }

    private val loginStateController = LoginStateController()

    @JvmStatic
    fun getLoginStateController(context: Context) = loginStateController

    @JvmStatic
    fun getAuthTokenManager(context: Context) = AuthTokenManager(context.applicationContext ?: context, loginStateController)

    @JvmStatic
    fun getApi(context: Context) = SnapLoginApi()
}
