/*
 * Groups today and all-time statistic lists, both empty by default.
 */
package app.sybelio.android.entity

data class CheckInStatistics(
    val today: List<CheckInStatistic> = emptyList(),
    val allTime: List<CheckInStatistic> = emptyList()
)
