/*
 * Implements LocationHistoryRepository by delegating to DatabaseManager and renaming parameters on
 * the way: userUID becomes userId, groupId becomes visibleFor, and startAfter becomes
 * lastLoadedFetchTime.
 */
package app.sybelio.android.repository.location_history

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.LocationHistoryResult
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.DatabaseManager
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow

class LocationHistoryRepositoryImpl(
    private val databaseManager: DatabaseManager,
) : LocationHistoryRepository {
    override suspend fun deleteLocationHistory(
        user: User,
        locationHistory: LocationHistory,
    ) {
        databaseManager.deleteLocationHistory(
            user = user,
            locationHistory = locationHistory,
        )
    }

    /**
     * Named arguments tie each value to its DatabaseManager parameter, so reordering that
     * signature cannot silently swap userId and visibleFor, which are both strings.
     */
    override suspend fun fetchLocationHistory(
        userUID: String,
        groupId: String?,
        limit: Long,
        startAfter: Timestamp?,
    ): LocationHistoryResult = databaseManager.fetchLocationHistory(
        userId = userUID,
        visibleFor = groupId,
        limit = limit,
        lastLoadedFetchTime = startAfter,
    )

    /**
     * Uses the same groupId-to-visibleFor mapping as fetchLocationHistory, so a null group id
     * reaches DatabaseManager as null.
     */
    override suspend fun subscribeOnLocationHistoryUpdates(
        userUID: String,
        groupId: String?,
    ): Flow<LocationHistory> = databaseManager.subscribeOnLocationHistoryUpdates(
        userId = userUID,
        visibleFor = groupId,
    )
}
