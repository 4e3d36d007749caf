/*
 * Either holds a ready PhoneAuthCredential or only a verification ID string, so a when over both
 * subclasses is exhaustive.
 */
package app.sybelio.android.entity

import com.google.firebase.auth.PhoneAuthCredential

sealed class VerificationResult {
    data class VerificationCredential(val authCredential: PhoneAuthCredential) : VerificationResult()
    data class VerificationId(val verificationId: String) : VerificationResult()
}
