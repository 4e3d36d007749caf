/*
 * Sends the sign-in email under progress, then signals emailWasSentLD.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.utils.extensions.call

suspend fun AuthViewModel.signInWithEmail(email: String) {
    withProgress { sendEmailSignIn(email) }
    emailWasSentLD.call()
}
