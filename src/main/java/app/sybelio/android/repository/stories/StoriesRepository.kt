/*
 * Declares story operations: streaming a user's location-history stories, marking one as seen at a
 * timestamp, and deleting one.
 */
package app.sybelio.android.repository.stories

import app.sybelio.android.entity.LocationHistory
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow

interface StoriesRepository {
    suspend fun subscribeOnUserStories(userId: String): Flow<List<LocationHistory>>
    suspend fun seeStory(storyId: String, timestamp: Timestamp)
    suspend fun deleteStory(storyId: String)
}
