/*
 * Runs the avatar update for the current avatar URL under withProgress.
 */
package app.sybelio.android.feature.auth

suspend inline fun AuthViewModel.updateAvatarProgressBlock() {
    // Throws if the avatar URL value is null.
    avatarUrlLD.value!!.let { imageUrl ->
        withProgress {
            updateAvatarConnectionBlock(imageUrl)
        }
    }
}
