package app.sybelio.android.feature.auth

import androidx.fragment.app.FragmentActivity
import app.sybelio.android.entity.VerificationResult
import app.sybelio.android.entity.stage.AuthPage
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AuthViewModel.signInWithPhoneNumber(
    code: String,
    phoneNumber: String,
    activity: FragmentActivity
) {
    this.phoneNumber = code + phoneNumber
    val verificationResult = withProgress {
        authRepository.signInWithPhoneNumber(activity, code, phoneNumber)
    }
    if (verificationResult is VerificationResult.VerificationId) {
        preferences.saveVerificationId(verificationResult.verificationId)
        updatePage(AuthPage.Code)
    } else if (verificationResult is VerificationResult.VerificationCredential) {
        withContext(Dispatchers.IO) {
            authRepository.signIn(verificationResult.authCredential, Locale.getDefault().language)
        }
        resolveAuthPage()
    }
}
