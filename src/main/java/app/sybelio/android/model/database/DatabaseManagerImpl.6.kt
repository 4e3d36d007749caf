package app.sybelio.android.model.database

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.model.database.mapper.document_snapshot.DSToUserMapper
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

class DatabaseManagerImpl(val analytics: Analytics) : DatabaseManager {

    /**
     * A failed update rethrows unless the fallback below runs, so the analytics event is logged
     * only after a successful write.
     */
    override suspend fun joinGroup(userUID: String, groupId: String) {
        val userDocumentReference = Firebase.firestore.collection("users").document(userUID)
        try {
            // Try updating the array atomically
            userDocumentReference.update("memberInGroups", FieldValue.arrayUnion(groupId)).await()
        } catch (e: FirebaseFirestoreException) {
            // If document or field is missing, read, merge and set
            val currentSnapshot = userDocumentReference.get().await()
            // The fallback writes a one-element list with merge, keeping the user's other fields;
            // any other failure is rethrown.
            if (currentSnapshot == null || !currentSnapshot.exists() || !currentSnapshot.contains("memberInGroups")) {
                userDocumentReference.set(
                    mapOf("memberInGroups" to listOf(groupId)),
                    SetOptions.merge()
                ).await()
            } else {
                throw e
            }
        }

        // log join group analytics event
        analytics.log(AnalyticsEvent.GroupJoined)
    }

    override suspend fun leaveGroup(userUID: String, groupId: String) {
        Firebase.firestore.collection("users").document(userUID).update(
            "memberInGroups", FieldValue.arrayRemove(groupId)
        ).await()
    }

    override suspend fun like(user: User, history: LocationHistory) {
        val timestamp = history.currentLocationTimestamp
        val display = user.displayName
        val profileUrl = user.avatar
        val snap = user.snapchatName
        val uid = user.id
        val handle = user.userNameId

        val likeEntryMap = linkedMapOf<String, Any?>(
            "checkinTimestamp" to timestamp?.seconds,
            "likeTimestamp" to Timestamp.now().seconds,
            "displayName" to display,
            "profileImageUrl" to profileUrl,
            "snapchatName" to snap,
            "uid" to uid,
            "userNameId" to handle
        )

        // arrayUnion compares whole maps, so an entry that differs in any field, such as
        // likeTimestamp, is stored as a separate element.
        val firebaseUpdate = mapOf("likes" to FieldValue.arrayUnion(likeEntryMap))

        // likeIds holds each user id at most once, whatever the number of calls.
        val updateMap = mapOf(
            "updatedAt" to FieldValue.serverTimestamp(),
            "likeIds" to FieldValue.arrayUnion(user.id)
        )

        val historyDocRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)

        val likeDocRef = historyDocRef
            .collection("likes")
            .document("likes")

        // Both writes commit together or not at all, so likes and likeIds stay in step.
        Firebase.firestore.runBatch { batch ->
            batch.set(likeDocRef, firebaseUpdate, SetOptions.merge())
            batch.set(historyDocRef, updateMap, SetOptions.merge())
        }.await()
    }

    override suspend fun muteCommentNotifications(
        history: LocationHistory,
        userNameId: String
    ) {
        // The comment thread document shares its id with the history entry.
        val commentsThreadRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("comments")
            .document(history.id)

        // Merge creates the thread document if it does not exist yet.
        val muteUpdate = mapOf(
            "muteUserNameIds" to FieldValue.arrayUnion(userNameId)
        )

        commentsThreadRef
            .set(muteUpdate, SetOptions.merge())
            .await()
    }

    override suspend fun muteGroup(userUID: String, groupId: String) {
        Firebase.firestore
            .collection("users")
            .document(userUID)
            .collection("preferences")
            .document("preferences")
            .set(
                mapOf("mutedGroupChatIds" to FieldValue.arrayUnion(groupId)),
                SetOptions.merge()
            )
            .await()
    }

    override suspend fun readMessage(userUID: String, chatId: String) {
        // Merge combines nested maps, so only this user's badgeCount is reset and other users'
        // entries in the chat's metadata stay as they are.
        val metaUpdate = hashMapOf(
            userUID to hashMapOf("badgeCount" to 0.toLong())
        )

        Firebase.firestore
            .collection("chatMetaData")
            .document(chatId)
            .set(metaUpdate, SetOptions.merge())
            .await()
    }

    /**
     * Exact match only; users with no settings or no appearOnUserSearch value are included.
     */
    override suspend fun searchByUsername(userNameId: String): List<User> {
        return Firebase.firestore
            .collection("users")
            .whereEqualTo("userNameId", userNameId)
            .get()
            .await()
            ?.documents
            ?.map { DSToUserMapper.map(it) }
            ?.filter { it.settings?.appearOnUserSearch ?: true }
            ?: emptyList()
    }

    override suspend fun seeStory(userUID: String, photoId: String, timestamp: Timestamp) {
        // Stored as whole seconds; merge adds or overwrites just this photo's key inside
        // seenPhotos.
        val photoUpdate = hashMapOf(
            photoId to timestamp.seconds
        )

        Firebase.firestore
            .collection("users")
            .document(userUID)
            .collection("preferences")
            .document("preferences")
            .set(hashMapOf("seenPhotos" to photoUpdate), SetOptions.merge())
            .await()
    }

    override suspend fun sendComment(comment: Comment, history: LocationHistory) {
        val commentData = hashMapOf<String, Any?>(
            "displayName" to comment.displayName,
            "profileImageUrl" to comment.profileImageUrl,
            "comment" to comment.comment,
            "timestamp" to FieldValue.serverTimestamp(),
            "userId" to comment.userId,
            "userNameId" to comment.userNameId,
            "postUserId" to comment.postUserId,
            "postUserNameId" to comment.postUserNameId,
            "pushBodyAuthor" to comment.pushBodyAuthor,
            "pushBodyOwner" to comment.pushBodyOwner,
            "checkinId" to comment.checkinId
        )

        // increment treats a missing commentCount as zero, so the first comment stores 1.
        val threadUpdate = hashMapOf<String, Any?>(
            "latestComment" to comment.comment,
            "latestCommentDisplayName" to comment.displayName,
            "commentCount" to FieldValue.increment(1L),
            "updatedAt" to FieldValue.serverTimestamp()
        )

        // document() generates a new id, so each call adds a new comment and never overwrites one.
        val commentRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("comments")
            .document(history.id)
            .collection("comments")
            .document()

        val threadRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)

        // The comment and the thread summary commit together; the analytics event follows only
        // after a successful commit.
        Firebase.firestore.runBatch { batch ->
            batch.set(commentRef, commentData)
            batch.set(threadRef, threadUpdate, SetOptions.merge())
        }.await()

        analytics.log(AnalyticsEvent.CommentPosted)
    }

}
