// Replacement for Firebase Cloud Functions (not served here): the callables the app names run
// in-process, on the Firestore replacement, doing the server's work and writing what the app's
// readers read. The caller is the Auth stand-in's current user. Each call returns a Task that is
// already complete; results come back as HashMap/ArrayList, as the SDK decodes JSON.
//
// Data written (users/{uid} documents, relations as arrays of userNameIds on the user document):
// - setUserDisplayName {displayName}: users/{caller}.displayName, and once userNameId and
//   searchUserNameId ("<name in lower case, blanks as '-'>_<n>", the lowest free n from 1); an
//   empty users/{caller}/preferences/preferences if there is none yet.
// - sendFriendRequest {currentDisplayNameId, friendDisplayNameId}: the receiver's
//   sentFriendRequests (requests sent to it) gets the sender's userNameId and the sender's
//   openFriendRequests (its own pending ones) the receiver's (nothing if they are already friends).
// - handleFriendRequest {currentDisplayNameId, potentialFriendDisplayNameId, accepted}: the
//   request between the two is removed; if accepted both get the other in "friends".
// - deleteFriend {currentUserNameId, toUnfriendUserNameId}: removed from each other's "friends".
// - deleteFriendRequest {friendUserNameId, currentUserNameId, friendUid}: the request between the
//   two is removed in both directions.
// - matchContacts [{e164Numbers, emails, displayName}]: registered users whose sign-in phone
//   number or e-mail is in a contact -> users/{caller}/preferences/preferences.contactMatches, a
//   JSON string of [{uid, userNameId, contactName, displayName, profileUrl}].
// - getPublicCheckins {lat, long, precision}: checkins whose "geohash<precision>" is the point's
//   cell and visibleFor holds "public"; returns the authors' user documents (not the caller's;
//   only users still checked in with publicCheckin true) as maps with "id" = uid. GeoPoint values
//   come as {_latitude, _longitude}, Timestamp values as {_seconds, _nanoseconds}.
// - getCustomAuthToken {uid}: {"token": a token the Auth stand-in's signInWithCustomToken accepts}.
// - sendPush payload / sendBulkPush [payload]: each payload goes to the Messaging stand-in for its
//   "topic", with click_action PUSH_CLICK_ACTION unless the payload names one.
package com.google.firebase.functions

import com.firebase.geofire.core.GeoHash
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONArray
import org.json.JSONObject

class FirebaseFunctions private constructor() {

    fun getHttpsCallable(name: String) = HttpsCallableReference(name)

    companion object {
        /** The intent action the pushes' notifications open (sendPush/sendBulkPush). */
        const val PUSH_CLICK_ACTION = "app.sybelio.android.PUSH_NOTIFICATION"

        private val shared by lazy { FirebaseFunctions() }

        @JvmStatic
        fun getInstance(): FirebaseFunctions = shared
    }
}

class HttpsCallableResult internal constructor(val data: Any?)

class FirebaseFunctionsException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { INVALID_ARGUMENT, NOT_FOUND, UNAUTHENTICATED, INTERNAL }
}

class HttpsCallableReference internal constructor(private val name: String) {

    private val db get() = FirebaseFirestore.getInstance()

    fun call(data: Any?): Task<HttpsCallableResult> = try {
        Tasks.forResult(HttpsCallableResult(toResult(run(fromJson(data)))))
    } catch (e: FirebaseFunctionsException) {
        Tasks.forException(e)
    } catch (e: Exception) {
        Tasks.forException(FirebaseFunctionsException(e.message ?: e.javaClass.name, FirebaseFunctionsException.Code.INTERNAL))
    }

    private fun run(data: Any?): Any? = when (name) {
        "setUserDisplayName" -> setUserDisplayName(data.arg("displayName"))
        "sendFriendRequest" -> sendFriendRequest(data.arg("currentDisplayNameId"), data.arg("friendDisplayNameId"))
        "handleFriendRequest" -> handleFriendRequest(
            data.arg("currentDisplayNameId"), data.arg("potentialFriendDisplayNameId"), (data as Map<*, *>)["accepted"] == true
        )
        "deleteFriend" -> deleteFriend(data.arg("currentUserNameId"), data.arg("toUnfriendUserNameId"))
        "deleteFriendRequest" -> deleteFriendRequest(data.arg("currentUserNameId"), data.arg("friendUserNameId"))
        "matchContacts" -> matchContacts(data as? List<*> ?: invalid("contacts"))
        "getPublicCheckins" -> (data as? Map<*, *> ?: invalid("data")).let {
            getPublicCheckins((it["lat"] as Number).toDouble(), (it["long"] as Number).toDouble(), (it["precision"] as Number).toInt())
        }
        "getCustomAuthToken" -> hashMapOf("token" to FirebaseAuth.getInstance().createCustomToken(data.arg("uid")))
        "sendPush" -> push(data as? Map<*, *> ?: invalid("payload"))
        "sendBulkPush" -> (data as? List<*> ?: invalid("payloads")).forEach { push(it as Map<*, *>) }
        else -> throw FirebaseFunctionsException("Function $name not found", FirebaseFunctionsException.Code.NOT_FOUND)
    }

    private fun callerUid(): String = FirebaseAuth.getInstance().currentUser?.uid
        ?: throw FirebaseFunctionsException("Not signed in", FirebaseFunctionsException.Code.UNAUTHENTICATED)

    private fun setUserDisplayName(displayName: String): Map<String, Any> {
        val uid = callerUid()
        val name = displayName.trim()
        if (name.isEmpty()) invalid("displayName")
        val current: DocumentSnapshot = user(uid).get().result
        val base = name.lowercase().replace(Regex("\\s+"), "-")
        val userNameId: String = current.getString("userNameId")?.takeIf { it.isNotEmpty() }
            ?: generateSequence(1) { it + 1 }.map { n -> "${base}_$n" }.first { id -> userByNameIdOrNull(id) == null }
        val fields = mapOf("displayName" to name, "userNameId" to userNameId, "searchUserNameId" to userNameId.lowercase())
        user(uid).set(fields, SetOptions.merge()).result
        val preferences = user(uid).collection("preferences").document("preferences")
        if (!preferences.get().result.exists()) preferences.set(emptyMap<String, Any>()).result
        return hashMapOf("displayName" to name, "userNameId" to userNameId)
    }

    private fun sendFriendRequest(senderId: String, receiverId: String) {
        callerUid()
        if (senderId == receiverId) invalid("friendDisplayNameId")
        val sender = userByNameId(senderId)
        val receiver = userByNameId(receiverId)
        if ((sender.get("friends") as? List<*>).orEmpty().contains(receiverId)) return
        sender.reference.set(mapOf("openFriendRequests" to FieldValue.arrayUnion(receiverId)), SetOptions.merge()).result
        receiver.reference.set(mapOf("sentFriendRequests" to FieldValue.arrayUnion(senderId)), SetOptions.merge()).result
    }

    private fun handleFriendRequest(currentId: String, otherId: String, accepted: Boolean) {
        callerUid()
        val current = userByNameId(currentId)
        val other = userByNameId(otherId)
        removeRequests(current, other)
        if (accepted) {
            current.reference.set(mapOf("friends" to FieldValue.arrayUnion(otherId)), SetOptions.merge()).result
            other.reference.set(mapOf("friends" to FieldValue.arrayUnion(currentId)), SetOptions.merge()).result
        }
    }

    private fun deleteFriend(currentId: String, otherId: String) {
        callerUid()
        val current = userByNameId(currentId)
        val other = userByNameId(otherId)
        current.reference.set(mapOf("friends" to FieldValue.arrayRemove(otherId)), SetOptions.merge()).result
        other.reference.set(mapOf("friends" to FieldValue.arrayRemove(currentId)), SetOptions.merge()).result
    }

    private fun deleteFriendRequest(currentId: String, otherId: String) {
        callerUid()
        removeRequests(userByNameId(currentId), userByNameId(otherId))
    }

    private fun removeRequests(a: DocumentSnapshot, b: DocumentSnapshot) {
        for ((doc, otherId) in listOf(a to b.getString("userNameId"), b to a.getString("userNameId"))) {
            doc.reference.set(
                mapOf(
                    "openFriendRequests" to FieldValue.arrayRemove(otherId!!),
                    "sentFriendRequests" to FieldValue.arrayRemove(otherId),
                ),
                SetOptions.merge()
            ).result
        }
    }

    private fun matchContacts(contacts: List<*>) {
        val uid = callerUid()
        val matches = JSONArray()
        val seen = mutableSetOf(uid)
        for (contact in contacts.filterIsInstance<Map<*, *>>()) {
            val candidates = (contact["e164Numbers"] as? List<*>).orEmpty().map { FirebaseAuth.uidForPhoneNumber(it.toString()) } +
                (contact["emails"] as? List<*>).orEmpty().map { FirebaseAuth.uidForEmail(it.toString()) }
            for (candidate in candidates) {
                if (candidate in seen) continue
                val doc = user(candidate).get().result
                val userNameId = doc.getString("userNameId")
                if (!doc.exists() || userNameId.isNullOrEmpty()) continue
                seen.add(candidate)
                matches.put(
                    JSONObject()
                        .put("uid", candidate)
                        .put("userNameId", userNameId)
                        .put("contactName", contact["displayName"]?.toString().orEmpty())
                        .put("displayName", doc.getString("displayName"))
                        .put("profileUrl", doc.getString("avatarUrl"))
                )
            }
        }
        user(uid).collection("preferences").document("preferences")
            .set(mapOf("contactMatches" to matches.toString()), SetOptions.merge()).result
    }

    private fun getPublicCheckins(lat: Double, lon: Double, precision: Int): List<Map<String, Any?>> {
        val uid = callerUid()
        val cell = GeoHash(lat, lon, precision).geoHashString
        val authors = db.collection("checkins").whereEqualTo("geohash$precision", cell).get().result.documents
            .filter { (it.get("visibleFor") as? List<*>).orEmpty().contains("public") }
            .mapNotNull { ((it.get("createdBy") as? Map<*, *>)?.get("id")) as? String }
            .distinct()
            .filter { it != uid }
        return authors.mapNotNull { author ->
            val doc = user(author).get().result
            val data = doc.data
            if (!doc.exists() || data == null || data["publicCheckin"] != true || data["currentDrinkId"] == null) null
            else HashMap<String, Any?>(data).apply { put("id", author) }
        }
    }

    private fun push(payload: Map<*, *>) {
        val topic = payload["topic"] as? String ?: invalid("topic")
        val message = payload.entries.associate { it.key.toString() to it.value }.toMutableMap()
        message.putIfAbsent("click_action", FirebaseFunctions.PUSH_CLICK_ACTION)
        FirebaseMessaging.getInstance().deliverTopicMessage(topic, message)
    }

    private fun user(uid: String): DocumentReference = db.collection("users").document(uid)

    private fun userByNameIdOrNull(userNameId: String): DocumentSnapshot? =
        db.collection("users").whereEqualTo("userNameId", userNameId).get().result.documents.firstOrNull()

    private fun userByNameId(userNameId: String): DocumentSnapshot = userByNameIdOrNull(userNameId)
        ?: throw FirebaseFunctionsException("No user $userNameId", FirebaseFunctionsException.Code.NOT_FOUND)

    private fun Any?.arg(key: String): String = (this as? Map<*, *>)?.get(key) as? String ?: invalid(key)

    private fun invalid(what: String): Nothing =
        throw FirebaseFunctionsException("Invalid argument: $what", FirebaseFunctionsException.Code.INVALID_ARGUMENT)

    /** What the server receives: the data as JSON values (maps, lists, strings, numbers, booleans). */
    private fun fromJson(value: Any?): Any? = when (value) {
        JSONObject.NULL -> null
        is JSONObject -> value.keys().asSequence().associateWith { fromJson(value.get(it)) }
        is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        is Map<*, *> -> value.entries.associate { it.key.toString() to fromJson(it.value) }
        is Collection<*> -> value.map { fromJson(it) }
        is Array<*> -> value.map { fromJson(it) }
        else -> value
    }

    /** What the app receives: the server's answer decoded as the SDK does, into HashMap/ArrayList. */
    private fun toResult(value: Any?): Any? = when (value) {
        is Unit -> null
        is Map<*, *> -> value.entries.associateTo(HashMap<String, Any?>()) { it.key.toString() to toResult(it.value) }
        is Collection<*> -> value.mapTo(ArrayList()) { toResult(it) }
        is GeoPoint -> hashMapOf("_latitude" to value.latitude, "_longitude" to value.longitude)
        is Timestamp -> hashMapOf("_seconds" to value.seconds, "_nanoseconds" to value.nanoseconds)
        else -> value
    }
}
