// Stand-in for Firebase Authentication (not served here): a plain sign-in service kept in memory
// that lets the app's code run. Every call returns a Task that is already complete.
//
// How it signs people in (documented for tests and tries):
// - Phone: verifyPhoneNumber hands a new verification id to onCodeSent. The code this stand-in
//   issues for every verification is PhoneAuthProvider.STAND_IN_SMS_CODE ("123456"); any other
//   code fails with FirebaseAuthInvalidCredentialsException. The same phone number (compared by
//   its digits and a leading '+') always gives the same uid.
// - E-mail link: sendSignInLinkToEmail "mails" a link; the test hook getSentSignInLink(email)
//   returns the last link mailed to that address. signInWithEmailLink accepts it for that address;
//   the same e-mail (case-insensitive) always gives the same uid.
// - Custom token: signInWithCustomToken accepts tokens made by createCustomToken(uid) (the server
//   side, used by the Cloud Functions replacement's getCustomAuthToken); the token carries the uid.
// - currentUser.delete() requires a sign-in within the last 5 minutes (SystemClock.elapsedRealtime),
//   else it fails with FirebaseAuthRecentLoginRequiredException, as the service does.
package com.google.firebase.auth

import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import java.security.MessageDigest
import java.util.UUID

class FirebaseAuth private constructor() {

    var currentUser: FirebaseUser? = null
        private set

    private val sentLinks = mutableMapOf<String, String>()
    private val issuedTokens = mutableSetOf<String>()

    fun signOut() {
        currentUser = null
    }

    fun signInWithCredential(credential: PhoneAuthCredential): Task<AuthResult> {
        val phoneNumber = PhoneAuthProvider.phoneNumberFor(credential.verificationId)
            ?: return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID", "Unknown verification id"))
        if (credential.smsCode != PhoneAuthProvider.STAND_IN_SMS_CODE) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE", "The verification code is invalid"))
        }
        return signIn(FirebaseUser(uidForPhoneNumber(phoneNumber), normalizePhone(phoneNumber), null))
    }

    fun sendSignInLinkToEmail(email: String, settings: ActionCodeSettings): Task<Void> {
        val link = Uri.parse(settings.url).buildUpon()
            .appendQueryParameter("apiKey", "stand-in")
            .appendQueryParameter("mode", "signIn")
            .appendQueryParameter("oobCode", UUID.randomUUID().toString())
            .appendQueryParameter("continueUrl", settings.url)
            .build().toString()
        sentLinks[email.trim().lowercase()] = link
        return Tasks.forResult(null)
    }

    /** Test hook: the last sign-in link "mailed" to [email], or null. */
    fun getSentSignInLink(email: String): String? = sentLinks[email.trim().lowercase()]

    fun isSignInWithEmailLink(link: String): Boolean {
        val uri = Uri.parse(link)
        return uri.isHierarchical && uri.getQueryParameter("mode") == "signIn" &&
            !uri.getQueryParameter("oobCode").isNullOrEmpty()
    }

    fun signInWithEmailLink(email: String, link: String): Task<AuthResult> {
        val sent = sentLinks[email.trim().lowercase()]
        if (sent == null || Uri.parse(sent).getQueryParameter("oobCode") != Uri.parse(link).getQueryParameter("oobCode")) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_ACTION_CODE", "The sign-in link is invalid for this e-mail"))
        }
        return signIn(FirebaseUser(uidForEmail(email), null, email.trim()))
    }

    /** The server side of custom tokens (admin createCustomToken): a token that carries [uid]. */
    fun createCustomToken(uid: String): String =
        ("standin." + Base64.encodeToString(uid.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP))
            .also { issuedTokens.add(it) }

    fun signInWithCustomToken(token: String): Task<AuthResult> {
        if (token !in issuedTokens) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token is invalid"))
        }
        val uid = String(Base64.decode(token.removePrefix("standin."), Base64.URL_SAFE or Base64.NO_WRAP))
        return signIn(FirebaseUser(uid, null, null))
    }

    private fun signIn(user: FirebaseUser): Task<AuthResult> {
        user.signedInAt = SystemClock.elapsedRealtime()
        currentUser = user
        return Tasks.forResult(AuthResult(user))
    }

    internal fun deleted(user: FirebaseUser) {
        if (currentUser?.uid == user.uid) currentUser = null
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared

        private fun normalizePhone(phoneNumber: String): String =
            phoneNumber.filterIndexed { i, c -> c.isDigit() || (i == 0 && c == '+') }

        /** The uid this service gives the phone number (also used by the Functions replacement). */
        @JvmStatic
        fun uidForPhoneNumber(phoneNumber: String): String = hashUid("phone:" + normalizePhone(phoneNumber))

        /** The uid this service gives the e-mail address (also used by the Functions replacement). */
        @JvmStatic
        fun uidForEmail(email: String): String = hashUid("email:" + email.trim().lowercase())

        private fun hashUid(key: String): String =
            MessageDigest.getInstance("SHA-256").digest(key.toByteArray())
                .joinToString("") { "%02x".format(it) }.take(28)
    }
}

class FirebaseUser internal constructor(
    val uid: String,
    val phoneNumber: String?,
    val email: String?,
) {
    internal var signedInAt = 0L

    fun delete(): Task<Void> {
        if (SystemClock.elapsedRealtime() - signedInAt > 5 * 60 * 1000L) {
            return Tasks.forException(FirebaseAuthRecentLoginRequiredException("ERROR_REQUIRES_RECENT_LOGIN", "This operation requires a recent sign-in"))
        }
        FirebaseAuth.getInstance().deleted(this)
        return Tasks.forResult(null)
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class ActionCodeSettings private constructor(val url: String) {
    class Builder internal constructor() {
        private var url = ""
        fun setUrl(url: String): Builder = apply { this.url = url }
        fun setHandleCodeInApp(handleCodeInApp: Boolean): Builder = this
        fun setIOSBundleId(bundleId: String): Builder = this
        fun setAndroidPackageName(packageName: String, installIfNotAvailable: Boolean, minimumVersion: String?): Builder = this
        fun build() = ActionCodeSettings(url)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)

class FirebaseAuthRecentLoginRequiredException(errorCode: String, message: String) : FirebaseAuthException(errorCode, message)
