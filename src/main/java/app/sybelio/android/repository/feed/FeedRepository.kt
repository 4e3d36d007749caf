/*
 * Declares the feed operations that callers use. They cover paged and single-entry fetches of
 * location history, reading and adding likes, and flows that emit location-history updates for one
 * entry or for one user.
 */
package app.sybelio.android.repository.feed

import app.sybelio.android.entity.Like
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

interface FeedRepository {
    /**
     * The page and timestamp values are passed through unchanged. The implementation below only
     * ever rewrites userId.
     */
    suspend fun fetchFeed(userId: String, page: Long, timestamp: Timestamp?): List<LocationHistory>
    suspend fun fetchFeed(userId: String, lastId: String): LocationHistory
    suspend fun fetchLikes(history: LocationHistory): List<Like>
    suspend fun like(user: User, history: LocationHistory)
    suspend fun subscribeOnFeedUpdates(history: LocationHistory): Flow<LocationHistory>
    suspend fun subscribeOnFeedUpdates(userId: String): Flow<LocationHistory>
}
