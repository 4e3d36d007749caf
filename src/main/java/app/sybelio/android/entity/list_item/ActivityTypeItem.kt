/*
 * List rows for activity types: either an Empty placeholder with no data or a Data row wrapping
 * one ActivityType.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ActivityType
import com.soltevia.adapter.ListItem

sealed class ActivityTypeItem : ListItem {
    object Empty : ActivityTypeItem()
    data class Data(val activityType: ActivityType): ActivityTypeItem()
}
