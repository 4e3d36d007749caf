package app.sybelio.android.model.database

import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.mapper.document_snapshot.DSToUserMapper
import app.sybelio.android.utils.extensions.dataError
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

class DatabaseManagerImpl : DatabaseManager {

    override suspend fun fetchUser(uid: String): User {
        val documentSnapshot = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()
        return DSToUserMapper.map(documentSnapshot)
    }

    override suspend fun fetchUserByUserNameId(userNameId: String): User {
        // first() throws NoSuchElementException when no user has this userNameId; if several
        // match, limit(1) keeps only one.
        val documentSnapshot: DocumentSnapshot = Firebase.firestore
            .collection("users")
            .whereEqualTo("userNameId", userNameId)
            .limit(1)
            .get()
            .await()
            .documents.first()
        return DSToUserMapper.map(documentSnapshot)
    }

    override suspend fun fetchUserFriendsIds(uid: String): List<String> {
        val snapshot = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()

        // A missing document has null data and becomes an error; an existing user without
        // "friends" gets an empty list.
        return if (snapshot.data.isNullOrEmpty()) {
            dataError("User data is null or empty")
        } else {
            (snapshot.get("friends") as List<*>?).orEmpty().map { it as String }
        }
    }

    override suspend fun fetchUserNameId(uid: String): String {
        // A missing document and a missing field both end in dataError.
        return Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()
            .getString("userNameId")
            ?: dataError("userNameId is not exist")
    }

    override suspend fun handleSuggestion(uid: String, user: User, action: SuggestionAction) {
        val actionEntry = hashMapOf(
            "action" to action.action,
            "timestamp" to Timestamp.now(),
            "userId" to user.id,
            "userNameId" to user.userNameId
        )

        val docRef = Firebase.firestore.collection("users")
            .document(uid)
            .collection("handledSuggestions")
            .document("handled")

        // Update fails when the document does not exist yet, so the catch falls back to creating
        // it. arrayUnion skips an entry only if an equal one, timestamp included, is already
        // stored.
        try {
            // Попытка добавить action в массив
            docRef.update("handled", FieldValue.arrayUnion(actionEntry)).await()
        } catch (e: FirebaseFirestoreException) {
            // Если документ не существует или массив не создан — создаём его
            val snapshot = docRef.get().await()
            // Only a missing document or a missing "handled" field is repaired here; any other
            // failure is rethrown.
            if (snapshot?.exists() != true || snapshot.contains("handled").not()) {
                // Merge keeps the other fields of an existing document.
                docRef.set(mutableMapOf("handled" to listOf(actionEntry)), SetOptions.merge()).await()
            } else {
                throw e // Пробрасываем ошибку дальше, если есть другие проблемы
            }
        }
    }

    override suspend fun isAvatarSet(uid: String): Boolean {
        val doc = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()

        val avatarSet = !doc.getString("avatarUrl").isNullOrEmpty()
        val noAvatarChoice = doc.getBoolean("avatarUploadSkipped") ?: false
        // Skipping the avatar upload counts as done, so either flag satisfies the check.
        return avatarSet || noAvatarChoice
    }

    override suspend fun isNameSet(uid: String): Boolean {
        val doc = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()
        return !doc.getString("userNameId").isNullOrEmpty()
    }
}
