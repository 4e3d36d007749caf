// Stand-in for Firebase Authentication's phone sign-in (not served here): no SMS is sent; every
// verification is issued the code STAND_IN_SMS_CODE ("123456"), see FirebaseAuth.kt's top comment.
package com.google.firebase.auth

import android.app.Activity
import com.google.firebase.FirebaseException
import java.util.UUID
import java.util.concurrent.TimeUnit

object PhoneAuthProvider {
    /** The code this stand-in issues for every verification. */
    const val STAND_IN_SMS_CODE = "123456"

    private val verifications = mutableMapOf<String, String>()

    internal fun phoneNumberFor(verificationId: String): String? = verifications[verificationId]

    /** Hands a new verification id to onCodeSent (a number with no digits fails verification). */
    @JvmStatic
    fun verifyPhoneNumber(options: PhoneAuthOptions) {
        if (options.phoneNumber.none { it.isDigit() }) {
            options.callbacks.onVerificationFailed(FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number is invalid"))
            return
        }
        val verificationId = UUID.randomUUID().toString()
        verifications[verificationId] = options.phoneNumber
        // Calls onCodeSent at once and never calls onVerificationCompleted; Firebase sends an SMS,
        // answers later and may complete on its own through auto-retrieval.
        options.callbacks.onCodeSent(verificationId, ForceResendingToken())
    }

    @JvmStatic
    fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential)
        abstract fun onVerificationFailed(firebaseException: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }
}

class PhoneAuthCredential internal constructor(val verificationId: String, val smsCode: String?)

class PhoneAuthOptions private constructor(
    val phoneNumber: String,
    val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
) {
    class Builder internal constructor() {
        private var phoneNumber = ""
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }
        /**
         * The activity, the timeout and newBuilder's auth are ignored; Firebase uses them for
         * reCAPTCHA, SMS auto-retrieval and binding the flow.
         */
        fun setActivity(activity: Activity): Builder = this
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = this
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }
        fun build() = PhoneAuthOptions(phoneNumber, checkNotNull(callbacks) { "callbacks not set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}
