/*
 * Closed set of two singleton cases, Today and Total, carrying no data.
 */
package app.sybelio.android.entity

sealed class ActivityTypeStatistics {
    object Today: ActivityTypeStatistics()
    object Total: ActivityTypeStatistics()
}
