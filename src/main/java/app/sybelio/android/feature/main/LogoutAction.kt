/*
 * Logs the current user out through the auth repository.
 */
package app.sybelio.android.feature.main

internal class LogoutAction(
    private val viewModel: MainViewModel,
) {

    suspend fun run() {
        viewModel.authRepository.logout()
    }
}
