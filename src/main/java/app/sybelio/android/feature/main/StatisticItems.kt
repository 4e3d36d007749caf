/*
 * Turns activity types into statistic list items by pairing each type with its matching check-in
 * statistic, or with a new statistic built with 0 when no match exists. The all-time list comes
 * back sorted with the shared statistic comparator, while the today list keeps activity-type
 * order.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.CheckInStatistic
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.utils.helpers.ComparatorHelper

private fun findStatistic(
    statistics: List<CheckInStatistic>,
    type: ActivityType
): CheckInStatistic {
    // Only the first statistic with a matching activityTypeId is used; later duplicates are
    // ignored.
    val foundStatistic = statistics.firstOrNull { it.activityTypeId == type.id }
    // A found statistic is changed in place to hold the given type, so the caller's statistics
    // list sees that change too.
    return foundStatistic
        ?.apply { activityType = type }
        ?: CheckInStatistic(0, type.id, type)
}

fun allTimeStatisticItems(
    activityTypes: List<ActivityType>,
    checkInStatistics: CheckInStatistics
): List<StatisticItem> = activityTypes
    .map { StatisticItem(findStatistic(checkInStatistics.allTime, it)) }
    .sortedWith(ComparatorHelper.statisticItem)

/**
 * No sorting is done here; updateStatistics sorts this result itself.
 */
fun todayStatisticItems(
    activityTypes: List<ActivityType>,
    checkInStatistics: CheckInStatistics
): List<StatisticItem> = activityTypes
    .map { StatisticItem(findStatistic(checkInStatistics.today, it)) }
