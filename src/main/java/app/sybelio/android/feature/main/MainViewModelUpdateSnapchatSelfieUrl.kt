package app.sybelio.android.feature.main

import app.sybelio.android.entity.SnapchatUser

/**
 * Passes user to profileRepository unchanged.
 */
suspend fun updateSnapchatSelfieUrl(viewModel: MainViewModel, user: SnapchatUser) {
    viewModel.profileRepository.updateSnapchatSelfieUrl(user)
}
