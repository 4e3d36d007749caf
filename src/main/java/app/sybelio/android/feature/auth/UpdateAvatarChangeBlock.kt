/*
 * Sets a custom avatar URL on the profile, then skips avatar upload.
 */
package app.sybelio.android.feature.auth

import app.sybelio.android.entity.AvatarSource

suspend fun AuthViewModel.updateAvatarChangeBlock(url: String) = with(profileRepository) {
    changeAvatar(url, AvatarSource.Custom)
    skipUploadAvatar()
}
