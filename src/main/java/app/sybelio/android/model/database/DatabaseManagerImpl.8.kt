package app.sybelio.android.model.database

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlin.concurrent.map
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.tasks.await

/**
 * Every method uses the default Firebase.firestore instance. Writes suspend until their Task
 * completes and rethrow its failure. The subscribe methods return cold flows whose listeners live
 * only while collected.
 */
class DatabaseManagerImpl internal constructor(
    private val analytics: Analytics,
) : DatabaseManager {

    override suspend fun setSelfieUrl(userId: String, selfieUrl: String) {
        val data = hashMapOf("snapchatSelfieUrl" to selfieUrl)
        // Merge writes only snapchatSelfieUrl. The document is created if it is missing, and other
        // user fields are kept.
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(data, SetOptions.merge())
            .await()
    }

    /**
     * The Snapchat profile, language and platform are written in one merge, so this update either
     * lands in full or not at all.
     */
    override suspend fun setUserDataBySnapchat(userId: String, snapchatUser: SnapchatUser, lang: String) {
        val data = hashMapOf(
            "snapchatId" to snapchatUser.id,
            "snapchatName" to snapchatUser.displayName,
            "snapchatBitmojiUrl" to snapchatUser.bimojiUrl,
            "snapchatSelfieUrl" to snapchatUser.selfieUrl,
            "lang" to lang,
            "os" to "android",
        )
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(data, SetOptions.merge())
            .await()
    }

    override suspend fun setUserLocale(userId: String, lang: String) {
        // Language and platform are always written together.
        val data = hashMapOf("lang" to lang, "os" to "android")
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(data, SetOptions.merge())
            .await()
    }

    override suspend fun skipUploadAvatar(userId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(hashMapOf("avatarUploadSkipped" to true), SetOptions.merge())
            .await()
    }

    override suspend fun updateNotificationBadgeValue(userId: String, badgeValue: Int) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(mapOf("notificationBadgeValue" to badgeValue), SetOptions.merge())
            .await()
    }

    override suspend fun updateTaggedFriendUids(userId: String, friendUids: List<String>) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(mapOf("lastTaggedFriendUids" to friendUids), SetOptions.merge())
            .await()
    }

    override suspend fun updatePreselectedGroupIds(userId: String, groupIds: List<String>) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(mapOf("preselectedGroupIds" to groupIds), SetOptions.merge())
            .await()
    }

    override suspend fun updateBuild(userId: String, build: Int) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(mapOf("build" to build), SetOptions.merge())
            .await()
    }

    override suspend fun updateFriendNotificationOn(userId: String, mutedUserId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(
                mapOf("mutedUserIds" to FieldValue.arrayRemove(mutedUserId)),
                SetOptions.merge(),
            )
            .await()
        // Logged only after the write succeeds, because await rethrows a failed Task before this
        // line.
        analytics.log(AnalyticsEvent.MuteUser(setOn = false))
    }

    override suspend fun updateFriendNotificationOff(userId: String, mutedUserId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(
                mapOf("mutedUserIds" to FieldValue.arrayUnion(mutedUserId)),
                SetOptions.merge(),
            )
            .await()
        // Skipped when the write fails, since await throws first.
        analytics.log(AnalyticsEvent.MuteUser(setOn = true))
    }

    override suspend fun unmuteGroup(userId: String, groupId: String) {
        // update() fails when the preferences document does not exist yet, unlike the
        // set-with-merge writes to the same document elsewhere in this class. arrayRemove of an id
        // that is not in the array changes nothing.
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .update("mutedGroupChatIds", FieldValue.arrayRemove(groupId))
            .await()
    }

    override suspend fun unmuteCommentNotifications(historyEntry: LocationHistory, userNameId: String) {
        // The comment settings document sits in the entry's comments subcollection and uses the
        // entry id as its own id.
        Firebase.firestore
            .collection("users")
            .document(historyEntry.userId)
            .collection("locationHistory")
            .document(historyEntry.id)
            .collection("comments")
            .document(historyEntry.id)
            .set(
                mapOf("muteUserNameIds" to FieldValue.arrayRemove(userNameId)),
                SetOptions.merge(),
            )
            .await()
    }

    override suspend fun subscribeOnOpenFriendRequests(userId: String): Flow<List<User>> {
        return subscribeOnFriendCollection("openFriendRequests", userId)
    }

    override suspend fun subscribeOnSentFriendRequests(userId: String): Flow<List<User>> {
        return subscribeOnFriendCollection("sentFriendRequests", userId)
    }

    override suspend fun subscribeOnFriends(userId: String): Flow<List<User>> {
        return subscribeOnFriendCollection("friends", userId)
    }

    /**
     * A cold flow: each collector attaches its own listener to users/{userId}/{collection}, and
     * detaches it when collection stops.
     */
    fun subscribeOnFriendCollection(collection: String, userId: String) = channelFlow<List<User>> {
        val collectionSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection(collection)
            .addSnapshotListener { querySnapshot, error ->
                if (error != null) {
                    // Ends the flow with the Firestore error. awaitClose then runs and removes the
                    // listener.
                    close(error)
                    return@addSnapshotListener
                }
                if (querySnapshot == null) return@addSnapshotListener
                val users = querySnapshot.documents.mapNotNull { it.map<User>() }
                // The listener callback cannot suspend, so trySend is used and its result is not
                // checked. A value that does not fit the channel's buffer is not delivered.
                trySend(users)
            }
        // Keeps the producer alive until the collector cancels. Removing the registration stops
        // Firestore from calling back into a closed channel.
        awaitClose { collectionSubscription.remove() }
    }

    override suspend fun subscribeOnUserUpdates(userId: String) = channelFlow<User> {
        val userSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .addSnapshotListener { documentSnapshot, error ->
                if (error != null) {
                    close(error)
                    return@addSnapshotListener
                }
                // A deleted or not-yet-created user document emits nothing. The flow stays open
                // and resumes once the document exists.
                if (documentSnapshot == null || !documentSnapshot.exists()) return@addSnapshotListener
                val user = documentSnapshot.map<User>()
                if (user != null) trySend(user)
            }
        awaitClose { userSubscription.remove() }
    }

    override suspend fun subscribeOnHandledSuggestions(userId: String) = channelFlow<List<Suggestion>> {
        val collectionSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("handledSuggestions")
            .addSnapshotListener { querySnapshot, error ->
                if (error != null) {
                    close(error)
                    return@addSnapshotListener
                }
                if (querySnapshot == null) return@addSnapshotListener
                val suggestions = querySnapshot.documents.mapNotNull { it.map<Suggestion>() }
                trySend(suggestions)
            }
        awaitClose { collectionSubscription.remove() }
    }

    /**
     * Reads the same users/{userId} document as subscribeOnUserUpdates, mapped to
     * CheckInStatistics instead.
     */
    override suspend fun subscribeOnStatistics(userId: String) = channelFlow<CheckInStatistics> {
        val documentSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .addSnapshotListener { documentSnapshot, error ->
                if (error != null) {
                    close(error)
                    return@addSnapshotListener
                }
                // There is no exists() check here: a snapshot of a missing document still reaches
                // map and is sent only if map returns non-null.
                if (documentSnapshot == null) return@addSnapshotListener
                val statistics = documentSnapshot.map<CheckInStatistics>()
                if (statistics != null) trySend(statistics)
            }
        awaitClose { documentSubscription.remove() }
    }

    override suspend fun subscribeOnNotificationCenterUpdates(userId: String) = channelFlow<NotificationCenter> {
        val documentSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("notifications")
            .addSnapshotListener { documentSnapshot, error ->
                if (error != null) {
                    close(error)
                    return@addSnapshotListener
                }
                // A missing notifications document is not filtered out before map.
                if (documentSnapshot == null) return@addSnapshotListener
                val notificationCenter = documentSnapshot.map<NotificationCenter>()
                if (notificationCenter != null) trySend(notificationCenter)
            }
        awaitClose { documentSubscription.remove() }
    }

    override suspend fun subscribeOnUserStories(
        userId: String,
        lastSeenCommentTimestamp: Timestamp,
    ) = channelFlow<List<LocationHistory>> {
        // Firestore requires the inequality field to be the first orderBy field. Together with the
        // equality filter this query needs a composite index. Results come oldest comment first.
        val subscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .whereEqualTo("migrated", false)
            .whereGreaterThan(LastCreatedCommentTimestamp.FieldName, lastSeenCommentTimestamp)
            .orderBy(LastCreatedCommentTimestamp.FieldName, Query.Direction.ASCENDING)
            .addSnapshotListener { queryDocumentSnapshots, error ->
                if (error != null) {
                    close(error)
                    return@addSnapshotListener
                }
                if (queryDocumentSnapshots == null) return@addSnapshotListener
                val userStories = queryDocumentSnapshots.documents.mapNotNull { it.map<LocationHistory>() }
                trySend(userStories)
            }
        // The registration is removed when the collector cancels or the flow closes.
        awaitClose { ListenerRegistration { subscription.remove() }.remove() }
    }

    override suspend fun subscribeOnLocationHistoryUpdates(
        userId: String,
        historyEntryId: String,
    ) = channelFlow<LocationHistory> {
        val subscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .document(historyEntryId)
            .addSnapshotListener { documentSnapshot, error ->
                if (error != null) {
                    close(error)
                    return@addSnapshotListener
                }
                // A missing entry emits nothing, and the flow stays open.
                if (documentSnapshot == null || !documentSnapshot.exists()) return@addSnapshotListener
                val historyEntry = documentSnapshot.map<LocationHistory>()
                if (historyEntry != null) trySend(historyEntry)
            }
        awaitClose { subscription.remove() }
    }

    override suspend fun subscribeOnFeedUpdates(userId: String): Flow<LocationHistory> {
        return channelFlow {
            val feedSubscription = Firebase.firestore
                .collection("users")
                .document(userId)
                .collection("locationHistory")
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (querySnapshot == null) return@addSnapshotListener
                    // Every document in the snapshot is sent again on each change, so an entry
                    // that did not change is re-emitted whenever any other entry changes.
                    querySnapshot
                        .documents
                        .mapNotNull { it.map<LocationHistory>() }
                        .forEach { trySend(it) }
                }
            awaitClose { feedSubscription.remove() }
        }
    }

    override suspend fun subscribeOnFeedUpdates(
        historyEntry: LocationHistory,
    ): Flow<LocationHistory> {
        return channelFlow {
            val documentSubscription = Firebase.firestore
                .collection("users")
                .document(historyEntry.userId)
                .collection("locationHistory")
                .document(historyEntry.id)
                .addSnapshotListener { documentSnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    // Nothing is sent while the entry is absent, including after it is deleted.
                    if (documentSnapshot == null || !documentSnapshot.exists()) return@addSnapshotListener
                    val updatedEntry = documentSnapshot.map<LocationHistory>()
                    if (updatedEntry != null) trySend(updatedEntry)
                }
            awaitClose { documentSubscription.remove() }
        }
    }

    /**
     * A single read. await rethrows on failure, and the result is null whenever map returns null.
     */
    override suspend fun fetchFeed(userId: String, historyId: String): LocationHistory? {
        val document: DocumentSnapshot = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .document(historyId)
            .get()
            .await()
        return document.map()
    }

    override suspend fun subscribeOnPreferences(userId: String): Flow<Preferences> {
        return channelFlow {
            val documentSubscription = Firebase.firestore
                .collection("users")
                .document(userId)
                .collection("preferences")
                .document("preferences")
                .addSnapshotListener { documentSnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    // A missing preferences document is not filtered out before map, unlike in the
                    // entry and user subscriptions.
                    if (documentSnapshot == null) return@addSnapshotListener
                    val preferences = documentSnapshot.map<Preferences>()
                    if (preferences != null) trySend(preferences)
                }
            awaitClose { documentSubscription.remove() }
        }
    }

    override suspend fun subscribeOnCommentSettings(
        historyEntry: LocationHistory,
        userId: String,
    ): Flow<CommentSettings> {
        return channelFlow {
            val documentSubscription = Firebase.firestore
                .collection("users")
                .document(historyEntry.userId)
                .collection("locationHistory")
                .document(historyEntry.id)
                .collection("comments")
                .document(historyEntry.id)
                .addSnapshotListener { documentSnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    // No settings are emitted until the settings document has been created.
                    if (documentSnapshot == null || !documentSnapshot.exists()) return@addSnapshotListener
                    val commentSettings = documentSnapshot.map<CommentSettings>()
                    if (commentSettings != null) trySend(commentSettings)
                }
            awaitClose { documentSubscription.remove() }
        }
    }

    override suspend fun subscribeOnNewComments(
        historyEntry: LocationHistory,
    ): Flow<Comment> {
        return channelFlow {
            // Comments live one level deeper, under the settings document that shares the entry's
            // id.
            val commentsSubscription = Firebase.firestore
                .collection("users")
                .document(historyEntry.userId)
                .collection("locationHistory")
                .document(historyEntry.id)
                .collection("comments")
                .document(historyEntry.id)
                .collection("comments")
                .addSnapshotListener { commentsSnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (commentsSnapshot == null) return@addSnapshotListener
                    // The first snapshot reports every existing comment as ADDED, so collectors
                    // get the full history once and then only new comments. Edits and deletions
                    // are never emitted.
                    commentsSnapshot
                        .documentChanges
                        .filter { it.type == DocumentChange.Type.ADDED }
                        .mapNotNull { it.document.map<Comment>() }
                        .forEach { trySend(it) }
                }
            awaitClose { commentsSubscription.remove() }
        }
    }

    override suspend fun subscribeOnGroups(groupIds: List<String>): Flow<Group> {
        return channelFlow {
            // Creates one listener per group id. Any group's error closes the whole flow. With an
            // empty list there are no listeners, and the flow stays open until it is cancelled.
            val documentSubscriptions = groupIds.map { groupId ->
                Firebase.firestore
                    .collection("groups")
                    .document(groupId)
                    .addSnapshotListener { documentSnapshot, error ->
                        if (error != null) {
                            close(error)
                            return@addSnapshotListener
                        }
                        // There is no exists() check: a deleted group reaches map and is sent only
                        // if map returns non-null.
                        if (documentSnapshot == null) return@addSnapshotListener
                        val group = documentSnapshot.map<Group>()
                        if (group != null) trySend(group)
                    }
            }
            // Every per-group registration is removed, not only the first.
            awaitClose { documentSubscriptions.forEach { it.remove() } }
        }
    }

    override suspend fun subscribeOnChatsMetadata(
        userId: String,
    ): Flow<List<ChatMetadata>> {
        return channelFlow {
            val chatMetadataSubscription = Firebase.firestore
                .collection("users")
                .document(userId)
                .collection("chatsMetadata")
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (querySnapshot == null) return@addSnapshotListener
                    val chatsMetadata = querySnapshot.documents.mapNotNull { it.map<ChatMetadata>() }
                    trySend(chatsMetadata)
                }
            awaitClose { chatMetadataSubscription.remove() }
        }
    }

    override suspend fun subscribeOnGroupMessages(
        groupId: String,
    ): Flow<GroupMessage> {
        return channelFlow {
            val messageSubscription = Firebase.firestore
                .collection("groups")
                .document(groupId)
                .collection("messages")
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (querySnapshot == null) return@addSnapshotListener
                    // As with comments, existing messages arrive once as ADDED on the first
                    // snapshot. Modified and removed messages are filtered out.
                    querySnapshot
                        .documentChanges
                        .filter { it.type == DocumentChange.Type.ADDED }
                        .mapNotNull { it.document.map<GroupMessage>() }
                        .forEach { trySend(it) }
                }
            awaitClose { messageSubscription.remove() }
        }
    }

    override suspend fun subscribeOnNewMessages(chatId: String): Flow<Message> {
        return channelFlow {
            val messageSubscription = Firebase.firestore
                .collection("chats")
                .document(chatId)
                .collection("messages")
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (querySnapshot == null) return@addSnapshotListener
                    // Only ADDED changes are forwarded: the whole existing thread on the first
                    // snapshot, then new messages only.
                    querySnapshot
                        .documentChanges
                        .filter { it.type == DocumentChange.Type.ADDED }
                        .mapNotNull { it.document.map<Message>() }
                        .forEach { message -> trySend(message) }
                }
            awaitClose { messageSubscription.remove() }
        }
    }
}
