// Stand-in for the login kit's AuthTokenManager (com.dorberel.kit.sdk; not served): the token
// grant that goes through the app's redirect activity, as SnapLogin.kt's top comment describes.
package com.dorberel.kit.sdk.core.networking

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.dorberel.kit.sdk.SnapLogin
import com.dorberel.kit.sdk.core.controller.LoginStateController
import java.util.UUID

class AuthTokenManager internal constructor(
    private val context: Context,
    private val loginStateController: LoginStateController,
) {
    val isUserLoggedIn: Boolean
        get() = token != null

    fun startTokenGrant() {
        val account = SnapLogin.enteredAccount ?: return loginStateController.notify { it.onLoginFailed() }
        val code = UUID.randomUUID().toString()
        pending = code to account
        val redirectUrl = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(SnapLogin.REDIRECT_URL_META_DATA) ?: SnapLogin.DEFAULT_REDIRECT_URL
        val redirect = Uri.parse(redirectUrl).buildUpon()
            .appendQueryParameter("code", code)
            .appendQueryParameter("state", UUID.randomUUID().toString())
            .build()
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, redirect).setPackage(context.packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: Exception) {
            pending = null
            loginStateController.notify { it.onLoginFailed() }
        }
    }

    /** Called by SnapKitActivity with the redirect's Uri; completes the grant whose code it carries. */
    internal fun completeGrant(redirect: Uri?) {
        val code = redirect?.takeIf { it.isHierarchical }?.getQueryParameter("code") ?: return
        val (pendingCode, account) = pending ?: return
        if (code != pendingCode) return
        pending = null
        token = account
        loginStateController.notify { it.onLoginSucceeded() }
    }

    fun clearToken() {
        if (token == null) return
        token = null
        loginStateController.notify { it.onLogout() }
    }

    internal companion object {
        private var pending: Pair<String, SnapLogin.Account>? = null
        /** The account the current token was granted for. */
        var token: SnapLogin.Account? = null
    }
}
