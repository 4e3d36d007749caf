/*
 * Implements the friend operations on top of DatabaseManager and NetworkManager. Lookups and the
 * three subscriptions read through DatabaseManager, while accepting or handling requests, removing
 * friends and sending requests go through NetworkManager. Six of the calls first turn the
 * signed-in user's UID from AuthManager into that user's user-name id with fetchUserNameId. That
 * id, not the UID, is what the network and subscription calls receive. The lookup is repeated on
 * every such call, so each one makes an extra fetchUserNameId request before its main call.
 */
package app.sybelio.android.repository.friend

import app.sybelio.android.entity.User
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager

import kotlinx.coroutines.flow.Flow

class FriendRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: DatabaseManager,
    private val networkManager: NetworkManager
) : FriendRepository {

    override suspend fun fetchFriend(userId: String) =
        databaseManager.fetchUser(userId)

    override suspend fun fetchFriendByUserNameId(userNameId: String) =
        databaseManager.fetchUserByUserNameId(userNameId)

    override suspend fun fetchFriendsByUserNameId(userNameIds: List<String>) =
        databaseManager.fetchSuggestionFriends(userNameIds)

    /**
     * The caller supplies only the other party's userId. The caller's own user-name id is looked
     * up here rather than taken as a parameter.
     */
    override suspend fun handleFriendRequest(userId: String, accept: Boolean) {
        val ownUserNameId = databaseManager.fetchUserNameId(authManager.getUserUID())
        networkManager.handleFriendRequest(ownUserNameId, userId, accept)
    }

    override suspend fun removeFriend(userId: String) {
        val ownUserNameId = databaseManager.fetchUserNameId(authManager.getUserUID())
        networkManager.removeFriend(ownUserNameId, userId)
    }

    /**
     * Unlike its neighbours, this forwards both arguments as given and does not look up the
     * signed-in user's user-name id.
     */
    override suspend fun removeFriendRequest(userId: String, user: User) =
        networkManager.removeFriendRequest(userId, user)

    override suspend fun sendFriendRequest(userId: String) {
        val ownUserNameId = databaseManager.fetchUserNameId(authManager.getUserUID())
        networkManager.sendFriendRequest(ownUserNameId, userId)
    }

    /**
     * The flow is built for the user-name id resolved at the time of this call. It does not follow
     * a later change of signed-in user.
     */
    override suspend fun subscribeOnFriends(): Flow<List<User>> {
        val userNameId = databaseManager.fetchUserNameId(authManager.getUserUID())
        return databaseManager.subscribeOnFriends(userNameId)
    }

    override suspend fun subscribeOnOpenFriendRequests(): Flow<List<User>> {
        val userNameId = databaseManager.fetchUserNameId(authManager.getUserUID())
        return databaseManager.subscribeOnOpenFriendRequests(userNameId)
    }

    override suspend fun subscribeOnSentFriendRequests(): Flow<List<User>> {
        val userNameId = databaseManager.fetchUserNameId(authManager.getUserUID())
        return databaseManager.subscribeOnSentFriendRequests(userNameId)
    }
}
