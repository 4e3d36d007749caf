/*
 * Implements the feed operations by forwarding each call to DatabaseManager. The only added step
 * is in the paged fetch and the per-user subscription: a userId of "friends" is replaced with the
 * signed-in user's UID from AuthManager before the call, so the database layer receives a real
 * user id. All other arguments and every result pass through unchanged.
 */
package app.sybelio.android.repository.feed

import app.sybelio.android.entity.Like
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

class FeedRepositoryImpl(
    private val authManager: AuthManager, private val databaseManager: DatabaseManager
) : FeedRepository {
    override suspend fun fetchFeed(
        userId: String, page: Long, timestamp: Timestamp?
    ): List<LocationHistory> {
        // For example, fetchFeed("friends", 0, null) queries with authManager.getUserUID(), while
        // any other userId is forwarded exactly as given.
        return databaseManager.fetchFeed(
            if (userId == "friends") authManager.getUserUID() else userId, page, timestamp
        )
    }

    override suspend fun fetchFeed(userId: String, lastId: String) =
        databaseManager.fetchFeed(userId, lastId)

    override suspend fun fetchLikes(history: LocationHistory) = databaseManager.fetchLikes(history)

    override suspend fun like(user: User, history: LocationHistory) =
        databaseManager.like(user, history)

    override suspend fun subscribeOnFeedUpdates(history: LocationHistory) =
        databaseManager.subscribeOnFeedUpdates(history)

    override suspend fun subscribeOnFeedUpdates(userId: String) =
        databaseManager.subscribeOnFeedUpdates(if(userId == "friends") authManager.getUserUID() else userId)
}
