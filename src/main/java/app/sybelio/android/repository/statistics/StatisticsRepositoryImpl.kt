/*
 * Serves a user's check-in statistics by returning the database manager's subscription flow as is.
 */
package app.sybelio.android.repository.statistics

import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.model.database.DatabaseManager
import kotlinx.coroutines.flow.Flow

/**
 * Holds no state of its own beyond the database manager.
 */
class StatisticsRepositoryImpl(
    private val databaseManager: DatabaseManager
) : StatisticsRepository {

    override suspend fun subscribeOnStatistics(userId: String): Flow<CheckInStatistics> {
        return databaseManager.subscribeOnStatistics(userId)
    }
}
