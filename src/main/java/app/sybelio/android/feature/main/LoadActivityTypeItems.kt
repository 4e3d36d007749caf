package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ActivityTypeItem
import com.soltevia.adapter.ListItem

/**
 * Builds the activity type list: the user's activities sorted by the activity comparator,
 * framed by an Empty placeholder item on each side.
 */
internal fun MainViewModel.loadActivityTypeItems(user: User): List<ListItem> = buildList {
    // Empty items frame the list even when the user has no activities, so it always holds at least
    // two items.
    add(ActivityTypeItem.Empty)
    settingsRepository.getActivities(user)
        .map { ActivityTypeItem.Data(it) }
        .sortedWith(ActivityTypeCountComparator<Any?>(this@loadActivityTypeItems))
        .let(::addAll)
    add(ActivityTypeItem.Empty)
}
