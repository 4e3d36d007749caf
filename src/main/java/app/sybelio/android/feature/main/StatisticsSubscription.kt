/*
 * Collects check-in statistics for the ID from profileRepository.userUID(). Upstream failures go
 * to the error handler instead of propagating.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.catch

internal suspend fun MainViewModel.subscribeOnStatistics() {
    statisticsRepository.subscribeOnStatistics(profileRepository.userUID())
        .catch { e -> handleStatisticsError(e) }
        .collect(StatisticsCollector(this))
}
