/*
 * Hands each user it receives to the view model to open that user's profile.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class SuggestionProfileOpener(
    private val viewModel: MainViewModel,
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        // Skipped once the coroutine is cancelled, dropping the click.
        if (currentCoroutineContext().isActive) viewModel.openProfile(value)
    }
}
