/*
 * Ends the friend-chat chain by asking the view model to open a chat with each received user.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class OpenChatCollector(
    private val model: MainViewModel,
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        // A cancelled collecting coroutine opens no chat, even if a user still arrives.
        if (!currentCoroutineContext().isActive) return
        model.openChat(value)
    }
}
