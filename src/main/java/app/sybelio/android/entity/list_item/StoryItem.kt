/*
 * Pairs a user with a location-history entry and an optional activity type.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User

import com.soltevia.adapter.ListItem

/**
 * As a plain class, it compares by identity, not by contents.
 */
class StoryItem(
    val user: User,
    val locationHistory: LocationHistory,
    val activityType: ActivityType?
) : ListItem
