/*
 * Declares a per-user stream of check-in statistics.
 */
package app.sybelio.android.repository.statistics

import app.sybelio.android.entity.CheckInStatistics
import kotlinx.coroutines.flow.Flow

interface StatisticsRepository {
    suspend fun subscribeOnStatistics(userId: String): Flow<CheckInStatistics>
}
