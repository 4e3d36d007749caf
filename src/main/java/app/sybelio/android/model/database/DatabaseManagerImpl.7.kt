package app.sybelio.android.model.database

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.MessageType
import app.sybelio.android.entity.Sender
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

// Firestore-backed send and update operations for messages, chat data, avatars,
// visibility settings and names.
class DatabaseManagerImpl(private val analytics: Analytics) : DatabaseManager {

    override suspend fun sendGroupMessage(
        message: String,
        author: User,
        groupId: String,
    ) {
        val document = Firebase.firestore
            .collection("groups")
            .document(groupId)

        val messageDocumentRef = document
            .collection("messages")
            .document()

        val createdBy = hashMapOf(
            "id" to author.id,
            "userNameId" to author.userNameId,
            "displayName" to author.displayName,
            "profileUrl" to author.highResAvatar,
        )
        // The same server-timestamp sentinel is used in both writes, so the message's createdAt
        // and the group's updatedChatAt resolve to the same commit time.
        val createdAt = FieldValue.serverTimestamp()

        val messageData = hashMapOf(
            "createdAt" to createdAt,
            "createdBy" to createdBy,
            "message" to message,
        )
        val groupData = hashMapOf(
            "updatedChatAt" to createdAt,
            "latestChatMessage" to message,
            "latestChatMessageDisplayName" to author.displayName,
        )
        Firebase.firestore.runBatch { batch ->
            batch.set(messageDocumentRef, messageData)

            // update group, including latest message
            batch.set(document, groupData, SetOptions.merge())
        }.await()

        // await() throws if the batch fails, so this event is logged only for messages that were
        // committed.
        analytics.log(AnalyticsEvent.GroupChatPosted)
    }

    override suspend fun sendMessage(
        message: String,
        authorId: String,
        friendId: String,
        chatId: String?,
    ) {
        val author = fetchUser(authorId)
        val friend = fetchUser(friendId)

        // This is a local clock reading used only for the in-memory Message. The stored message
        // uses the server timestamp.
        val timestamp = Timestamp.now()
        val optimisticMessage =
            Message(
                content = message,
                sender =
                    Sender(
                        senderId = author.userNameId,
                        displayName = author.displayName,
                    ),
                type = MessageType.Text,
                timestamp = timestamp,
            )
        // An existing chat is looked up, and one is created only if none is found. Creation
        // happens before the batch, so a failed batch can leave a chat with no messages.
        val messageChatId =
            chatId ?: fetchChat(authorId, friendId)?.id ?: createChat(authorId, friendId).id
        val messageDocCollectionRef =
            Firebase
                .firestore
                .collection("chat")
                .document(messageChatId)
        // document() generates the ID on the client, so lastMessageId can point to the message in
        // the same batch that creates it.
        val newMessageRef = messageDocCollectionRef.collection("messages").document()
        val newMessageId = newMessageRef.id
        // This is written without merge, so it replaces the whole chat document and any other
        // fields on it are dropped.
        val chatData =
            hashMapOf(
                "lastMessageId" to newMessageId,
                "lastReadMessageIds" to newMessageId,
                "members" to listOf(friend.id, author.id),
                "version" to 2,
            )
        val newMessage =
            hashMapOf(
                "created" to FieldValue.serverTimestamp(),
                "senderId" to optimisticMessage.sender.senderId,
                "senderName" to optimisticMessage.sender.displayName,
                "content" to optimisticMessage.content,
                "type" to optimisticMessage.type.type,
            )

        val chatMetaDataRefFriend = Firebase.firestore
            .collection("chatMetaData")
            .document(friend.id)

        // The server applies the increment, so two concurrent sends raise the count by 2 without
        // either one being lost.
        val friendDataFields = hashMapOf(
            "badgeCount" to FieldValue.increment(1),
            "message" to optimisticMessage.content,
            "messageType" to optimisticMessage.type.type,
            "timestamp" to FieldValue.serverTimestamp(),
        )

        val chatMetaDataRefAuthor = Firebase.firestore
            .collection("chatMetaData")
            .document(author.id)

        // Sending resets the sender's own unread count for this conversation to 0.
        val authorDataFields = hashMapOf(
            "badgeCount" to 0L,
            "message" to optimisticMessage.content,
            "messageType" to optimisticMessage.type.type,
            "timestamp" to FieldValue.serverTimestamp(),
        )

        // The four writes commit together or not at all, so the chat, both metadata entries and
        // the message never disagree about the latest message.
        Firebase.firestore.runBatch { batch ->
            // 1. update the chat with latest message
            batch.set(messageDocCollectionRef, chatData)

            // 2. update the friend's metaData for this conversation with the new message
            // and the added unread chat message
            batch.set(chatMetaDataRefFriend, hashMapOf(author.id to friendDataFields), SetOptions.merge())

            // 3. update my metaData with my latest message
            batch.set(chatMetaDataRefAuthor, hashMapOf(friend.id to authorDataFields), SetOptions.merge())

            // 4. store the message
            batch.set(newMessageRef, newMessage)
        }.await()

        analytics.log(AnalyticsEvent.SendChatMessage(message = message))
    }

    override suspend fun setAvatar(
        userId: String,
        uri: String,
        source: AvatarSource,
    ) {
        val data =
            hashMapOf(
                "avatarUrl" to uri,
                "defaultAvatarSource" to source.source,
            )
        // update() fails if the user document does not exist, unlike set() with merge.
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update(data)
            .await()
    }

    override suspend fun setDisplayName(
        userId: String,
        newDisplayName: String,
    ) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update("displayName", newDisplayName)
            .await()
    }

    override suspend fun setCheckInMapOptions(
        userId: String,
        checkInVisibility: CheckInType,
    ) {
        // Undefined stores an explicit null. The field stays present instead of being removed.
        val getForBool: Boolean? = when (checkInVisibility) {
            CheckInType.Public -> true
            CheckInType.Private -> false
            CheckInType.Undefined -> null
        }
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(
                mapOf("publicCheckinMapIsOn" to getForBool),
                SetOptions.merge(),
            ).await()
    }

    override suspend fun setGhostModeIsOn(
        userId: String,
        isOn: Boolean,
    ) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(
                mapOf("ghostModeIsOn" to isOn),
                SetOptions.merge(),
            ).await()
    }

    override suspend fun setAppearUserSearch(
        userId: String,
        isOn: Boolean,
    ) {
        // The dotted path updates only this nested key and leaves the other settings keys
        // untouched.
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update(
                hashMapOf("settings.appearOnUserSearch" to isOn),
            ).await()
    }
    override suspend fun setAppearSuggestedFriends(userId: String, isOn: Boolean) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update(
                hashMapOf("settings.appearOnSuggestedFriends" to isOn),
            ).await()
    }

    override suspend fun setCustomActivityNames(
        user: User,
        customActivityNames: Map<String, Any?>,
    ) {
        // Merge combines nested maps, so stored names whose keys are missing from
        // customActivityNames are kept.
        Firebase
            .firestore
            .collection("users")
            .document(user.id)
            .set(
                hashMapOf("customActivityNames" to customActivityNames),
                SetOptions.merge(),
            ).await()
    }
}
