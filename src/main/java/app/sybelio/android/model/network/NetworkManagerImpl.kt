/*
 * Implements each operation by calling a Firebase HTTPS callable with a fixed name, passing a map
 * or array of arguments, and suspending on await until the call finishes. Most methods ignore the
 * reply. fetchPublicCheckIn converts a list of maps into users, and fetchCustomFirebaseToken reads
 * one string. The only state shared between calls is a Gson instance. A failed call surfaces as an
 * exception thrown from await to the caller.
 */
package app.sybelio.android.model.network

import app.sybelio.android.entity.Contact
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.functions.ktx.functions
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import kotlinx.coroutines.tasks.await
import org.json.JSONArray

class NetworkManagerImpl : NetworkManager {

    /**
     * Exposed as a plain Java field; matchContacts is its only user.
     */
    @JvmField
    val gson = Gson()

    override suspend fun matchContacts(contacts: List<Contact>) {
        // Serializing to JSON text and reparsing it as a JSONArray makes the callable receive the
        // contacts as an array of objects, and an empty list becomes an empty array.
        val data = gson.toJson(contacts)
        Firebase.functions
            .getHttpsCallable("matchContacts")
            .call(JSONArray(data))
            .await()
    }

    override suspend fun handleFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String,
        accepted: Boolean
    ) {
        // Besides the two ids and the decision, every call also carries the constant buildNumber
        // and plattform entries.
        val data = hashMapOf<String, Any>(
            Pair(
                first = "currentDisplayNameId",
                second = currentDisplayNameId,
            ),
            Pair(
                first = "potentialFriendDisplayNameId",
                second = potentialFriendDisplayNameId,
            ),
            Pair(
                first = "accepted",
                second = accepted,
            ),
            Pair(
                first = "buildNumber",
                second = 419,
            ),
            Pair(
                first = "plattform",
                second = "android",
            ),
        )
        Firebase.functions
            .getHttpsCallable("handleFriendRequest")
            .call(data)
            .await()
    }

    override suspend fun sendFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String
    ) {
        // The second id is sent under the key friendDisplayNameId, not under the parameter's name.
        val data = hashMapOf<String, Any>(
            Pair(
                first = "currentDisplayNameId",
                second = currentDisplayNameId,
            ),
            Pair(
                first = "friendDisplayNameId",
                second = potentialFriendDisplayNameId,
            ),
        )
        Firebase.functions
            .getHttpsCallable("sendFriendRequest")
            .call(data)
            .await()
    }

    override suspend fun removeFriend(
        currentUserNameId: String,
        toUnfriendUserNameId: String
    ) {
        val data = hashMapOf<String, Any>(
            Pair(
                first = "currentUserNameId",
                second = currentUserNameId,
            ),
            Pair(
                first = "toUnfriendUserNameId",
                second = toUnfriendUserNameId,
            ),
        )
        Firebase.functions
            .getHttpsCallable("deleteFriend")
            .call(data)
            .await()
    }

    override suspend fun removeFriendRequest(
        currentUserNameId: String,
        user: User
    ) {
        // Both the uid and the userNameId of the other user are sent, so user must carry both.
        val data = hashMapOf<String, Any>(
            Pair(
                first = "friendUid",
                second = user.id,
            ),
            Pair(
                first = "friendUserNameId",
                second = user.userNameId,
            ),
            Pair(
                first = "currentUserNameId",
                second = currentUserNameId,
            ),
        )
        Firebase.functions
            .getHttpsCallable("deleteFriendRequest")
            .call(data)
            .await()
    }

    override suspend fun fetchPublicCheckIn(
        geohashPrecision: Precision,
        latLng: LatLng
    ): List<User> {
        val data = hashMapOf<String, Any>(
            Pair(
                first = "long",
                second = latLng.longitude,
            ),
            Pair(
                first = "lat",
                second = latLng.latitude,
            ),
            Pair(
                first = "precision",
                second = geohashPrecision.value,
            )
        )
        // A failed call throws here, outside the try below, so network errors reach the caller
        // instead of producing an empty list.
        val result = Firebase.functions
            .getHttpsCallable("getPublicCheckins")
            .call(data)
            .await()
        return try {
            // If the reply is not a list, including when it is null, this cast throws and the
            // outer catch returns an empty list.
            val maps = result.data as ArrayList<*>
            // Entries that cannot be mapped to a user are skipped
            maps.mapNotNull { onceMap ->
                try {
                    (onceMap as HashMap<*, *>).map()
                } catch (e: Exception) {
                    // For example, a reply of three entries with one malformed entry yields two
                    // users, and the stack trace goes to standard error.
                    e.printStackTrace()
                    null
                }
            }
        } catch (e: Exception) {
            listOf()
        }
    }

    override suspend fun fetchCustomFirebaseToken(uid: String): String {
        val data = hashMapOf(
            Pair(
                first = "uid",
                second = uid,
            )
        )
        // The reply must be a map holding a string under token. Otherwise the cast throws to the
        // caller, and a missing token also fails the String cast.
        return Firebase.functions
            .getHttpsCallable("getCustomAuthToken")
            .call(data)
            .await()
            .run { this.data as HashMap<*, *> }["token"] as String
    }

    override suspend fun sendPush(payload: Map<String, Any>) {
        Firebase.functions
            .getHttpsCallable("sendPush")
            .call(payload)
            .await()
    }

    override suspend fun sendBulkPush(payload: List<Map<String, Any>>) {
        // The whole list is sent in a single callable request, not one request per map.
        Firebase.functions
            .getHttpsCallable("sendBulkPush")
            .call(payload)
            .await()
    }

    override suspend fun verifyName(displayName: String) {
        // lang is always sent as en, whatever the display name. Nothing is returned, so the caller
        // sees either normal completion or an exception from await.
        val data = hashMapOf<String, Any?>(
            Pair(
                first = "displayName",
                second = displayName
            ),
            Pair(
                first = "lang",
                second = "en"
            ),
        )

        Firebase.functions
            .getHttpsCallable("setUserDisplayName")
            .call(data)
            .await()
    }
}
