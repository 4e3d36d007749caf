package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActivityTypeItem
import com.soltevia.adapter.ListItem

/**
 * Builds the fast check-in strip (max 3 items):
 * current drink first, then 2 other items in list order.
 */
internal fun MainViewModel.loadFastCheckInItems(user: User): List<ActivityTypeItem.Data> = buildList {
    // Empty placeholders are dropped here; an unset activityTypeItemsLD leaves the strip empty.
    val items = activityTypeItemsLD.value.orEmpty().filterIsInstance<ActivityTypeItem.Data>()

    items.find { it.activityType.id == user.currentDrinkId }
        ?.also { current ->
            add(current)
            // The current drink is excluded so it is not shown twice; fewer than two others leave
            // a shorter strip.
            items.filterNot { item -> item.activityType.id == current.activityType.id }
                .apply {
                    getOrNull(0)?.let(::add)
                    getOrNull(1)?.let(::add)
                }
        }
        ?: apply {
            // No current drink in the list — show the first 3 in list order
            items.getOrNull(0)?.let(::add)
            items.getOrNull(1)?.let(::add)
            items.getOrNull(2)?.let(::add)
        }
}
