/*
 * Count for one activity type id, where activityType is mutable and starts null so it can be set
 * later.
 */
package app.sybelio.android.entity

data class CheckInStatistic(val count: Int, val activityTypeId: Long, var activityType: ActivityType? = null)
