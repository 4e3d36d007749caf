/*
 * Declares the app's sign-in and account operations: email-link, custom-token and phone-number
 * sign-in, plus logout, account deletion and queries about the current user.
 */
package app.sybelio.android.model.auth

import androidx.fragment.app.FragmentActivity
import app.sybelio.android.entity.VerificationResult
import com.google.firebase.auth.PhoneAuthCredential

interface AuthManager {

    suspend fun logout()

    suspend fun isUserLogged(): Boolean

    suspend fun deleteAccount()

    fun getUserUID(): String

    suspend fun signInWithEmail(email: String)

    suspend fun signInWithEmailLink(email: String, link: String)

    suspend fun signInWithCustomToken(token: String)

    /**
     * The result carries either a ready credential for signIn(credential) or a verification id to
     * pair with the user's code in signIn(verificationId, userCode).
     */
    suspend fun signInWithPhoneNumber(
        activity: FragmentActivity,
        phoneNumber: String,
    ): VerificationResult

    suspend fun signIn(verificationId: String, userCode: String)

    suspend fun signIn(credential: PhoneAuthCredential)

    fun isSignInLink(link: String?): Boolean
}
