/*
 * Starts Snapchat sign-in by delegating to the Snapchat repository.
 */
package app.sybelio.android.feature.auth

suspend fun AuthViewModel.signInWithSnapchat() {
    snapchatRepository.signIn();
}
