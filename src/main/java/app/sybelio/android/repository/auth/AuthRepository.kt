/*
 * Defines authentication by phone and by email. Phone sign-in takes either a verification id with
 * a code or a PhoneAuthCredential, and both forms also take a locale. Starting phone verification
 * returns a VerificationResult, while email sign-in goes through a link. The remaining members
 * cover logout, revocation, account deletion and checks on login and profile setup.
 */
package app.sybelio.android.repository.auth

import androidx.fragment.app.FragmentActivity
import app.sybelio.android.entity.VerificationResult
import com.google.firebase.auth.PhoneAuthCredential

interface AuthRepository {
    suspend fun signIn(verificationId: String, code: String, locale: String)
    suspend fun signIn(credential: PhoneAuthCredential, locale: String)
    /**
     * Takes country code and number separately, and needs a FragmentActivity.
     */
    suspend fun signInWithPhoneNumber(activity: FragmentActivity, countryCode: String, phoneNumber: String): VerificationResult
    suspend fun signInWithEmail(email: String)
    suspend fun signInWithEmailLink(email: String, link: String)
    /**
     * This is the only member that does not suspend, so it can be called outside a coroutine.
     */
    fun isSignInLink(link: String): Boolean
    suspend fun logout()
    suspend fun revoke()
    suspend fun deleteAccount()
    suspend fun isUserLogged(): Boolean
    suspend fun isUserSet(): Boolean
    suspend fun isNameSet(): Boolean
    suspend fun isAvatarSet(): Boolean
}
