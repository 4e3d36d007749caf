/*
 * Declares the suspend contract for chats: creating a chat, finding a chat id between two users,
 * paging and sending messages, marking a chat read, and streaming chat metadata and new messages
 * as Flows.
 */
package app.sybelio.android.repository.chat

import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.Message

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

interface ChatRepository {
    suspend fun createChat(recipientId: String): Chat
    /**
     * Null when the database layer finds no chat for fromId and toId; otherwise the found chat's
     * id.
     */
    suspend fun fetchChatId(fromId: String, toId: String): String?
    suspend fun fetchMessages(chatId: String, fetchLimit: Long, timestamp: Timestamp?): List<Message>
    suspend fun readMessage(chatId: String)
    suspend fun sendMessage(
        message: String,
        senderId: String,
        recipientId: String,
        chatId: String
    )

    suspend fun subscribeOnChatsMetadata(): Flow<List<ChatMetadata?>>
    suspend fun subscribeOnNewMessages(chatId: String): Flow<Message?>
}
