/*
 * Requests the email sign-in, then saves the address and logs the send event.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.analytics.AnalyticsEvent

suspend fun AuthViewModel.sendEmailSignIn(email: String) {
    authRepository.signInWithEmail(email)
    preferences.saveEmail(email)
    analytics.log(AnalyticsEvent.SignUpWithEmailSend)
}
