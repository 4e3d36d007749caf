/*
 * Passes the custom name for an activity type straight to the profile repository.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType

suspend fun changeCustomActivityName(
    model: MainViewModel,
    activityType: ActivityType,
    customName: String
) {
    model.profileRepository.changeCustomActivityName(activityType, customName)
}
