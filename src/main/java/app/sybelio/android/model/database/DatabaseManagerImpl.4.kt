package app.sybelio.android.model.database

import app.sybelio.android.entity.Like
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.LocationHistoryResult
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.NotificationCenterResult
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.mapper.document_snapshot.DSToMessageMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToUserMapper
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await
import timber.log.Timber

class DatabaseManagerImpl : DatabaseManager {

    override suspend fun fetchLikes(history: LocationHistory): List<Like> {
        val snapshot = Firebase
            .firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("likes")
            .document("likes")
            .get()
            .await()

        val likes = mutableListOf<Like>()

        (snapshot.data?.get("likes") as List<HashMap<String, Any?>>?)?.forEach { hashMap ->
            val like = try {
                Like(
                    uid = hashMap["uid"] as String,
                    userNameId = hashMap["userNameId"] as String,
                    displayName = hashMap["displayName"] as String,
                    profileImageUrl = hashMap["profileImageUrl"] as String?,
                    snapchatName = hashMap["snapchatName"] as String?,
                    checkinTimestamp = Timestamp(hashMap["checkinTimestamp"] as Long, 0),
                    likeTimestamp = Timestamp(hashMap["likeTimestamp"] as Long, 0)
                )
            } catch (cause: Exception) {
                Firebase.crashlytics.recordException(cause)
                Timber.e(cause.stackTraceToString())
                null
            }

            like?.let { likes.add(it) }
        }

        return likes
    }

    override suspend fun fetchLocationHistory(
        userId: String,
        visibleFor: String?,
        limit: Long,
        after: Timestamp?
    ): LocationHistoryResult {
        val query = Firebase
            .firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .limit(limit)
            .orderBy("currentLocationTimestamp", Query.Direction.DESCENDING)

        val queryWithFilter =
            visibleFor?.let { query.whereArrayContains("visibleFor", it) } ?: query
        // The cursor is a currentLocationTimestamp value, matching the single orderBy field.
        val queryWithFilterAndStarAfter = after?.let { queryWithFilter.startAfter(it) }
            ?: queryWithFilter

        val snapshot = queryWithFilterAndStarAfter.get().await()

        // A page shorter than limit ends paging; example: limit 20 with 20 raw documents is not
        // done even if only 15 survive mapping and the createdBy filter.
        val isDone = snapshot.documents.size < limit
        // Taken from the last raw document, even one that fails to map or is filtered out, so the
        // next page starts after everything this page read.
        val lastTimestamp =
            snapshot.documents.lastOrNull()?.get("currentLocationTimestamp") as? Timestamp

        return LocationHistoryResult(
            snapshot.documents
                .mapNotNull {
                    // Documents that fail to map are reported and skipped
                    try {
                        it.map()
                    } catch (cause: Exception) {
                        Firebase.crashlytics.recordException(cause)
                        Timber.e(cause.stackTraceToString())
                        null
                    }
                }
                .filter { it.createdBy != null },
            isDone,
            lastTimestamp
        )
    }

    override suspend fun fetchMessages(chatId: String, pageSize: Long, after: Timestamp?): List<Message> {
        val query = Firebase
            .firestore
            .collection("chat")
            .document(chatId)
            .collection("messages")
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(pageSize)

        val queryWithStartAfter = after?.let { query.startAfter(it) } ?: query

        val snapshot = queryWithStartAfter.get().await()

        // Unlike the other fetches, a mapping failure here aborts the whole page.
        return snapshot.documents.map { DSToMessageMapper.map(it) }
    }

    override suspend fun fetchNotificationCenter(
        userId: String,
        limit: Long,
        after: Timestamp?
    ): NotificationCenterResult {
        val query = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("notifications")
            .limit(limit)
            .orderBy("createdAt", Query.Direction.DESCENDING)

        val queryWithStartAfter = after?.let { query.startAfter(after) } ?: query

        val snapshot = queryWithStartAfter.get().await()

        // isDone is true only once a page comes back empty, so a final partial page still leads to
        // one more fetch.
        return NotificationCenterResult(
            notifications = snapshot.documents.mapNotNull {
                // Documents that fail to map are reported and skipped
                try {
                    it.map()
                } catch (cause: Exception) {
                    Firebase.crashlytics.recordException(cause)
                    Timber.e(cause.stackTraceToString())
                    null
                }
            },
            isDone = snapshot.documents.size == 0
        )
    }

    override suspend fun fetchSuggestionFriends(usernames: List<String>): List<User> {
        val usersDocumentSnapshot = Firebase
            .firestore
            .collection("users")
            .whereIn("userNameId", usernames)
            .get()
            .await()

        return usersDocumentSnapshot
            .documents
            .mapNotNull {
                // Failures are dropped without being reported.
                try {
                    DSToUserMapper.map(it)
                } catch (cause: Exception) {
                    null
                }
            }
            .filter { (it.settings?.appearOnSuggestedFriends) ?: true }
    }

}
