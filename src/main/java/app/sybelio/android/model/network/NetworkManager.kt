/*
 * Declares the suspending remote operations the app needs: contact matching, friend requests and
 * friendships, nearby public check-ins, custom auth tokens, push sending and display name checks.
 * Every method must be called from a coroutine.
 */
package app.sybelio.android.model.network

import app.sybelio.android.entity.Contact
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import com.google.android.gms.maps.model.LatLng

interface NetworkManager {

    suspend fun matchContacts(contacts: List<Contact>)

    suspend fun handleFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String,
        accepted: Boolean,
    )

    suspend fun sendFriendRequest(
        currentDisplayNameId: String,
        potentialFriendDisplayNameId: String,
    )

    suspend fun removeFriend(
        currentUserNameId: String,
        toUnfriendUserNameId: String,
    )

    suspend fun removeFriendRequest(
        currentUserNameId: String,
        user: User,
    )

    /**
     * Returns the users with public check-ins near latLng. The implementation passes the precision
     * value to the backend unchanged.
     */
    suspend fun fetchPublicCheckIn(
        geohashPrecision: Precision,
        latLng: LatLng,
    ): List<User>

    suspend fun fetchCustomFirebaseToken(
        uid: String,
    ): String

    suspend fun sendPush(
        payload: Map<String, Any>,
    )

    suspend fun sendBulkPush(
        payload: List<Map<String, Any>>,
    )

    suspend fun verifyName(
        displayName: String,
    )
}
