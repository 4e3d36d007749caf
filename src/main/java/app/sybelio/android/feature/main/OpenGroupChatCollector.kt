/*
 * Ends the click chain started in collectClicks by opening the chat of each group it receives.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.Group
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class OpenGroupChatCollector(
    private val viewModel: MainViewModel,
) : FlowCollector<Group> {

    override suspend fun emit(value: Group) {
        // The chat is not opened once the coroutine is no longer active.
        if (currentCoroutineContext().isActive) {
            viewModel.openGroupChat(value)
        }
    }
}
