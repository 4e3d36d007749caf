/*
 * Declares deletion, paged fetching and live streaming of a user's location history, optionally
 * narrowed by a group id.
 */
package app.sybelio.android.repository.location_history

import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.LocationHistoryResult
import app.sybelio.android.entity.User
import com.google.firebase.Timestamp
import kotlinx.coroutines.flow.Flow

interface LocationHistoryRepository {
    suspend fun deleteLocationHistory(
        user: User,
        locationHistory: LocationHistory,
    )

    /**
     * groupId defaults to null, so callers may omit it; startAfter is a nullable Timestamp cursor
     * and limit bounds the page size.
     */
    suspend fun fetchLocationHistory(
        userUID: String,
        groupId: String? = null,
        limit: Long,
        startAfter: Timestamp?,
    ): LocationHistoryResult

    suspend fun subscribeOnLocationHistoryUpdates(
        userUID: String,
        groupId: String?,
    ): Flow<LocationHistory>
}
