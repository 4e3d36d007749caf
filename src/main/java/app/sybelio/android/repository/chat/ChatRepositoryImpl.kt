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
 * authManager.userUID at call time instead of taking it as an argument.
 */
class ChatRepositoryImpl(
    val authManager: AuthManager,
    val databaseManager: DatabaseManager
) : ChatRepository {

    override suspend fun createChat(otherUserId: String): Chat? {
        return databaseManager.createChat(authManager.userUID, otherUserId)
    }

    override suspend fun fetchChatId(userId: String, otherUserId: String): String? {
        val chat = databaseManager.fetchChat(userId, otherUserId)
        // Null when fetchChat finds no chat between the two users; otherwise only its id is
        // returned.
        return chat?.let { it.id }
    }

    override suspend fun fetchMessages(
        chatId: String,
        lastMessageTime: Long,
        timestamp: Timestamp?
    ): List<Message> {
        // The timestamp parameter is forwarded as startAt, so the same cursor goes by a different
        // name in the database layer.
        return databaseManager.fetchMessages(
            chatId = chatId,
            lastMessageTime = lastMessageTime,
            startAt = timestamp
        )
    }

    override suspend fun readMessage(chatId: String) {
        databaseManager.readMessage(chatId, authManager.userUID)
    }

    override suspend fun sendMessage(
        chatId: String,
        senderUserId: String,
        receiverUserId: String,
        text: String
    ) {
        databaseManager.sendMessage(
            chatId = chatId,
            senderId = senderUserId,
            receiverId = receiverUserId,
            text = text
        )
    }

    override suspend fun subscribeOnChatsMetadata(): Flow<List<ChatMetadata?>> {
        return databaseManager.subscribeOnChatsMetadata(authManager.userUID)
    }

    override suspend fun subscribeOnNewMessages(chatId: String): Flow<Message?> {
        return databaseManager.subscribeOnNewMessages(chatId)
    }
}
