/*
 * Replaces the view model's chat metadata with each emitted list, then refreshes the unread chats
 * badge, the unread messages and the chats from that data, in that order.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ChatMetadata

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class ChatsCollector<T>(
    private val viewModel: MainViewModel
) : FlowCollector<List<T>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<T>) {
        // Emissions that arrive after cancellation change nothing.
        if (!currentCoroutineContext().isActive) return

        viewModel.chatsMetadata.clear()
        viewModel.chatsMetadata.addAll(value as List<ChatMetadata>)
        viewModel.refreshUnreadChatsBadge()
        viewModel.refreshUnreadMessages()
        viewModel.refreshChats()
    }
}
