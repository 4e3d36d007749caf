/*
 * Writes the ghost-mode flag through the view model's profile repository on the IO dispatcher.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GhostModeIoBlock(
    private val viewModel: MainViewModel,
    private val ghostModeIsOn: Boolean,
) {
    /**
     * withContext suspends the caller until the write finishes, so callers can start it from the
     * main thread.
     */
    public suspend fun run(): Unit = withContext(Dispatchers.IO) {
        viewModel.profileRepository.setGhostModeIsOn(ghostModeIsOn)
    }
}
