/*
 * Sorts activity type list items by looking up each type's count in the model's current all-time
 * statistics.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.StatisticItem

/**
 * Orders activity types by their all-time check-in count, highest first.
 */
class ActivityTypeCountComparator<T>(private val model: MainViewModel) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val count2 = countOf(model.allTimeStatisticsLD.value, o2 as ActivityTypeItem.Data)
        val count1 = countOf(model.allTimeStatisticsLD.value, o1 as ActivityTypeItem.Data)
        // The arguments are swapped to sort in descending order: with o1 at 5 and o2 at 2, the
        // result is negative, so o1 comes first.
        return compareValues(count2, count1)
    }

    private fun countOf(statistics: List<StatisticItem>?, data: ActivityTypeItem.Data): Int {
        // A type with no matching statistic, or with no statistics loaded, counts as 0.
        return statistics?.firstOrNull { it.statistic.activityType?.id == data.activityType.id }?.statistic?.count ?: 0
    }
}
