package app.sybelio.android.feature.auth

import app.sybelio.android.entity.stage.AuthPage

suspend fun AuthViewModel.skipUploadAvatar() {
    withProgress { profileRepository.skipUploadAvatar() }
    updatePage(AuthPage.Finish)
}
