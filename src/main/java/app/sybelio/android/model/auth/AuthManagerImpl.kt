/*
 * Implements AuthManager over the shared Firebase.auth instance, so every method acts on the same
 * auth state. Task-based calls are suspended with await, so Firebase failures reach callers as
 * thrown exceptions. Email sign-in takes two steps: signInWithEmail sends the link, then
 * signInWithEmailLink completes it once isSignInLink accepts the incoming link. Phone sign-in
 * starts with signInWithPhoneNumber and finishes with one of the two signIn overloads.
 */
package app.sybelio.android.model.auth

import androidx.fragment.app.FragmentActivity
import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.VerificationResult
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.exception.ReAuthorizationRequiredException
import app.sybelio.android.entity.exception.UserNotAuthorizedException
import com.google.firebase.FirebaseException
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuthRecentLoginRequiredException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AuthManagerImpl(
    val analytics: Analytics,
) : AuthManager {

    override suspend fun logout() {
        Firebase.auth.signOut()
    }

    override suspend fun isUserLogged(): Boolean = Firebase.auth.currentUser != null

    override suspend fun deleteAccount() {
        // With no signed-in user, the ?. chain skips deletion and returns normally. Only the
        // recent-login failure is mapped, so callers can prompt the user to re-authenticate and
        // retry; other failures propagate unchanged.
        try {
            Firebase.auth.currentUser?.delete()?.await()
        } catch (e: FirebaseAuthRecentLoginRequiredException) {
            throw ReAuthorizationRequiredException
        }
    }

    /**
     * Throws instead of returning null, so callers either check isUserLogged first or handle
     * UserNotAuthorizedException.
     */
    override fun getUserUID(): String = Firebase.auth.currentUser?.uid
        ?: throw UserNotAuthorizedException("User not authorized")

    /**
     * Null or empty links return false without calling Firebase.
     */
    override fun isSignInLink(link: String?): Boolean =
        !link.isNullOrEmpty() && Firebase.auth.isSignInWithEmailLink(link)

    override suspend fun signInWithEmail(email: String) {
        val url = "https://sample.example"
        // The link is handled inside the app, and the true flag asks for the Android app to be
        // installed if it is missing, with no minimum version.
        val actionCodeSettings = with(ActionCodeSettings.newBuilder()) {
            setUrl(url)
            setHandleCodeInApp(true)
            setIOSBundleId("app.sybelio.ios")
            setAndroidPackageName("app.sybelio.android", true, null)
            build()
        }

        Firebase.auth.sendSignInLinkToEmail(email, actionCodeSettings).await()
    }

    override suspend fun signInWithEmailLink(email: String, link: String) {
        Firebase.auth.signInWithEmailLink(email, link).await()
    }

    override suspend fun signInWithCustomToken(token: String) {
        Firebase.auth.signInWithCustomToken(token).await()
    }

    /**
     * Suspends until a callback fires: automatic verification resumes with a credential,
     * onCodeSent resumes with a verification id, and failure resumes with the exception. The
     * isActive checks let only the first callback resume, because resuming a continuation twice
     * throws and Firebase may call onCodeSent before onVerificationCompleted.
     */
    override suspend fun signInWithPhoneNumber(
        activity: FragmentActivity,
        phoneNumber: String,
    ): VerificationResult = suspendCancellableCoroutine { continuation ->
        val options = PhoneAuthOptions.newBuilder(Firebase.auth)
            .setPhoneNumber(phoneNumber)
            .setActivity(activity)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setCallbacks(
                object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

                    override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
                        if (continuation.isActive) {
                            continuation.resume(
                                VerificationResult.VerificationCredential(phoneAuthCredential)
                            )
                        }
                    }

                    override fun onVerificationFailed(firebaseException: FirebaseException) {
                        if (continuation.isActive) {
                            // If the exception has no message, its class name is logged instead.
                            analytics.log(
                                AnalyticsEvent.PhoneNumberVerificationError(
                                    message = firebaseException.message
                                        ?: firebaseException.javaClass.name
                                )
                            )
                            continuation.resumeWithException(firebaseException)
                        }
                    }

                    override fun onCodeSent(
                        verificationId: String,
                        token: PhoneAuthProvider.ForceResendingToken
                    ) {
                        if (continuation.isActive) {
                            continuation.resume(VerificationResult.VerificationId(verificationId))
                        }
                    }
                }
            )
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    override suspend fun signIn(verificationId: String, userCode: String) {
        // A wrong or expired code makes the await below throw.
        val credential = PhoneAuthProvider.getCredential(verificationId, userCode)
        Firebase.auth.signInWithCredential(credential).await()
    }

    override suspend fun signIn(credential: PhoneAuthCredential) {
        Firebase.auth.signInWithCredential(credential).await()
    }
}
