package app.sybelio.android.repository.chat

import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.Message
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

/**
 * Forwards every call to DatabaseManager. Calls made on behalf of the current user read
 * authManager.getUserUID() at call time instead of taking it as an argument.
 */
class ChatRepositoryImpl(
    val authManager: AuthManager,
    val databaseManager: DatabaseManager
) : ChatRepository {

    override suspend fun createChat(recipientId: String): Chat {
        return databaseManager.createChat(authManager.getUserUID(), recipientId)
    }

    override suspend fun fetchChatId(fromId: String, toId: String): String? {
        val chat = databaseManager.fetchChat(fromId, toId)
        // Null when fetchChat finds no chat between the two users; otherwise only its id is
        // returned.
        return chat?.let { it.id }
    }

    override suspend fun fetchMessages(
        chatId: String,
        fetchLimit: Long,
        timestamp: Timestamp?
    ): List<Message> {
        // The timestamp parameter is forwarded as lastTimestamp, so the same cursor goes by a
        // different name in the database layer.
        return databaseManager.fetchMessages(
            chatId = chatId,
            count = fetchLimit,
            lastTimestamp = timestamp
        )
    }

    override suspend fun readMessage(chatId: String) {
        databaseManager.readMessage(chatId, authManager.getUserUID())
    }

    override suspend fun sendMessage(
        message: String,
        senderId: String,
        recipientId: String,
        chatId: String
    ) {
        databaseManager.sendMessage(
            chatId = chatId,
            senderId = senderId,
            otherMemberId = recipientId,
            message = message
        )
    }

    override suspend fun subscribeOnChatsMetadata(): Flow<List<ChatMetadata?>> {
        return databaseManager.subscribeOnChatsMetadata(authManager.getUserUID())
    }

    override suspend fun subscribeOnNewMessages(chatId: String): Flow<Message?> {
        return databaseManager.subscribeOnNewMessages(chatId)
    }
}
