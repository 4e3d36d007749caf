package app.sybelio.android.model.database

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.model.database.entity.ChatFirebase
import app.sybelio.android.model.database.entity.StatisticsFirebase
import app.sybelio.android.utils.extensions.dataError
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

@Suppress("BlockingMethodInNonBlockingContext")
class DatabaseManagerImpl(
    config: DatabaseConfig,
    private val authManager: AuthManager,
    private val coroutineContextProvider: CoroutineContextProvider,
    val analytics: Analytics
) : DatabaseManager {

    override suspend fun deleteLocationHistory(user: User, history: LocationHistory) {
        val userRef = Firebase.firestore.collection("users").document(user.id)
        val statsRef = userRef
            .collection("stats")
            .document("checkinStats")
        val historyRef = userRef
            .collection("locationHistory")
            .document(history.id)

        // A missing stats document stops the deletion before anything is written.
        val statistics = statsRef.get().await()
            .toObject(StatisticsFirebase::class.java) ?: dataError("Stats data is null or empty")
        // Only a check-in from the last 24 hours still counts toward today's statistics
        val diffTimestamp = System.currentTimeMillis() / 1000 - (history.currentLocationTimestamp?.toDate()?.time?.div(1000) ?: 0L)
        if (diffTimestamp <= 86400L) {
            statistics.today?.values?.let {
                it[history.currentDrinkId.toString()]?.let { stat ->
                    stat.count?.let { count -> if (count > 0) stat.count = count - 1 }
                }
            }
        }
        statistics.allTime?.let {
            it[history.currentDrinkId.toString()]?.let { stat ->
                stat.count?.let { count -> if (count > 0) stat.count = count - 1 }
            }
        }

        Firebase.firestore
            .runBatch {
                val modificationMap = HashMap<String, Any>()
                // Photo fields are cleared only when this entry is the user's latest photo
                // check-in, matched to the second; two missing timestamps also match.
                if (user.lastPhotoCheckinTimestamp?.seconds == history.lastPhotoCheckinTimestamp?.seconds) {
                    modificationMap["checkinPhotoUrl"] = FieldValue.delete()
                    modificationMap["lastPhotoCheckinTimestamp"] = FieldValue.delete()
                    modificationMap["caption"] = FieldValue.delete()
                }
                // Likewise the current check-in fields are cleared only if this entry is the
                // current check-in; publicCheckin is set to false rather than removed.
                if (user.currentLocationTimestamp?.seconds == history.currentLocationTimestamp?.seconds) {
                    modificationMap["currentLocationTimestamp"] = FieldValue.delete()
                    modificationMap["checkinDisplayTimestamp"] = FieldValue.delete()
                    modificationMap["currentDrinkImageName"] = FieldValue.delete()
                    modificationMap["currentDrinkId"] = FieldValue.delete()
                    modificationMap["pushMessage"] = FieldValue.delete()
                    modificationMap["publicCheckin"] = false
                }
                // Firestore rejects an update on a missing document, which fails the whole batch.
                update(userRef, modificationMap)
                set(statsRef, statistics, SetOptions.merge())

                val historyModify = HashMap<String, Any>()
                historyModify["updatedAt"] = FieldValue.serverTimestamp()
                historyModify["isRemoved"] = true
                set(historyRef, historyModify, SetOptions.merge())
            }
            .await()
        // The delete runs only after the batch has committed, as a separate write.
        historyRef.delete().await()
    }

    /**
     * The entry is kept and only its photo URL is replaced with a placeholder image.
     */
    override suspend fun deleteStory(userId: String, historyId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .document(historyId)
            .set(
                hashMapOf(
                    "checkinPhotoUrl" to "https://via.placeholder.com/720x1280/?text=Deleted",
                    "updatedAt" to FieldValue.serverTimestamp()
                ),
                SetOptions.merge()
            ).await()
        analytics.log(AnalyticsEvent.DeletePhoto)
    }

    override suspend fun fetchChat(userId1: String, userId2: String): Chat? {
        // Sorting the two ids before joining gives one chat id per pair whatever the argument
        // order, e.g. ("b", "a") and ("a", "b") both give "ab".
        val chatId = listOf(userId1, userId2).sorted().joinToString("")
        val chatDocument = Firebase.firestore
            .collection("chat")
            .document(chatId)
            .get()
            .await()
        return if (chatDocument.exists()) {
            val chat =
                chatDocument
                    .toObject(ChatFirebase::class.java) ?: dataError("Chat data is null or empty")
            chat.id = chatDocument.id
            chat.lastMessageIds = try {
                // A lastReadMessageIds value that is not a map becomes null.
                chatDocument.get("lastReadMessageIds") as? Map<String, String>
            } catch (error: Exception) {
                null
            }
            Chat(
                id = chat.id!!,
                members = chat.members,
                lastMessageId = chat.lastMessageId,
                lastMessageIds = chat.lastMessageIds,
                version = chat.version
            )
        } else {
            null
        }
    }

    override suspend fun fetchComments(history: LocationHistory, limit: Long): List<Comment> {
        // Comments sit under a document with the same id as the history entry, newest first, at
        // most limit.
        return Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("comments")
            .document(history.id)
            .collection("comments")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .limit(limit)
            .get()
            .await()
            ?.map { it.toComment() } ?: emptyList()
    }
}
