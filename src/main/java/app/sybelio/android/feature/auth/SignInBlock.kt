package app.sybelio.android.feature.auth

import java.util.Locale

suspend inline fun AuthViewModel.signInBlock(
    verificationId: String,
    userCode: String,
) {
    // This is the default locale's language code, for example en.
    val language = Locale.getDefault().language

    authRepository.signIn(verificationId, userCode, language)
}
