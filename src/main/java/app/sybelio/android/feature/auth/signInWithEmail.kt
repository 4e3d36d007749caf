package app.sybelio.android.feature.auth

suspend fun AuthViewModel.signInWithEmail(email: String) {
    withProgress { sendEmailSignIn(email) }
    // Signals the sent email only once withProgress has returned.
    emailWasSentLD.call()
}
