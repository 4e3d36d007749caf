/*
 * Declares the friend operations: looking up users by id or user-name id, changing friendships and
 * friend requests, and flows of the current friends list and of open and sent requests.
 */
package app.sybelio.android.repository.friend

import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.Flow

interface FriendRepository {
    suspend fun fetchFriend(userId: String): User
    /**
     * A missing user fails with an exception.
     */
    suspend fun fetchFriendByUserNameId(userNameId: String): User
    suspend fun fetchFriendsByUserNameId(userNameIds: List<String>): List<User>
    suspend fun handleFriendRequest(userId: String, accept: Boolean)
    suspend fun removeFriend(userId: String)
    suspend fun removeFriendRequest(userId: String, user: User)
    suspend fun sendFriendRequest(userId: String)
    /**
     * None of the three subscriptions takes a user argument. The implementation resolves the
     * signed-in user itself.
     */
    suspend fun subscribeOnFriends(): Flow<List<User>>
    suspend fun subscribeOnOpenFriendRequests(): Flow<List<User>>
    suspend fun subscribeOnSentFriendRequests(): Flow<List<User>>
}
