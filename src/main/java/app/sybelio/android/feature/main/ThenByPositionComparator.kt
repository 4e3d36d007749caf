/*
 * Breaks ties left by a wrapped comparator using ascending activity type position.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.ActivityTypeItem

class ThenByPositionComparator<T>(
    private val comparator: Comparator<Any?>
) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        val result = comparator.compare(o1, o2)
        // Only ties reach the position check, and both items must be ActivityTypeItem.Data or the
        // cast throws.
        return if (result == 0) compareValues(
            (o1 as ActivityTypeItem.Data).activityType.position,
            (o2 as ActivityTypeItem.Data).activityType.position
        ) else result
    }
}
