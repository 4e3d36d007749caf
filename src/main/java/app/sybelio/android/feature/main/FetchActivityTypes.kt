/*
 * Reads a user's activity types from the model's settings repository and returns them as a new
 * mutable list.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.User

fun fetchActivityTypes(model: MainViewModel, currentUser: User): MutableList<ActivityType> =
    model.settingsRepository.getActivities(currentUser).toMutableList()
