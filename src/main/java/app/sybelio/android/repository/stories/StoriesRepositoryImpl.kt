/*
 * Reads and updates stories through the database manager. The auth manager supplies the current
 * user's id, and remote config sets how long stories stay visible.
 */
package app.sybelio.android.repository.stories

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.remote_config.RemoteConfig
import com.google.firebase.Timestamp
import java.util.Calendar
import kotlinx.coroutines.flow.Flow

class StoriesRepositoryImpl(
    private val authManager: AuthManager,
    private val databaseManager: DatabaseManager,
    private val remoteConfig: RemoteConfig
) : StoriesRepository {

    override suspend fun subscribeOnUserStories(userId: String): Flow<List<LocationHistory>> {
        // The lifetime is negated so that adding it to the current time moves the cutoff back. For
        // example, 86400 seconds gives a cutoff exactly one day before now.
        val storiesLifetime = -remoteConfig.photoLifetimeSeconds.toInt()
        val minimumStoryTimestamp = Calendar.getInstance().apply {
            add(Calendar.SECOND, storiesLifetime)
        }
        // The cutoff is computed once per call, so it stays fixed while the returned flow is open.
        return databaseManager.subscribeOnUserStories(userId, Timestamp(minimumStoryTimestamp.time))
    }

    override suspend fun seeStory(storyId: String, timestamp: Timestamp) {
        return databaseManager.seeStory(authManager.getUserUID(), storyId, timestamp)
    }

    override suspend fun deleteStory(storyId: String) {
        return databaseManager.deleteStory(authManager.getUserUID(), storyId)
    }
}
