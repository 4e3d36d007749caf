/*
 * Completes phone sign-in with the stored verification id, records the phone auth type and
 * resolves the next auth page.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.AuthType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend inline fun AuthViewModel.verifyPhoneBlock(userCode: String) {
    // get verification id
    val verificationId = preferences.verificationId

    // Without a stored verification id, nothing else happens.
    verificationId ?: return

    // Sign-in runs on the IO dispatcher, and the later steps resume on the caller's context.
    withContext(context = Dispatchers.IO) {
        signInBlock(verificationId, userCode)
    }

    preferences.saveAuthType(AuthType.PhoneNumber)

    resolveAuthPage()
}
