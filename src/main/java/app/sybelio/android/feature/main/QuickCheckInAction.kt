/*
 * Callback that checks the user in for an activity type and picks the groups to share with. Group
 * ids preselected in the user's preferences take priority. With none, remote config decides
 * whether a dialog asks for public or private sharing or the check-in goes straight to the friends
 * group. A null activity type does nothing.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType

class QuickCheckInAction(private val activity: MainActivity, private val activityType: ActivityType?) : () -> Unit {
    override fun invoke() {
        // This is null when the preferences live data has no value yet, and that case is treated
        // like an empty selection.
        val selectedGroups = activity.viewModel.userPreferencesLD.value?.preselectedGroupIds
        if (activityType != null) {
            if (selectedGroups.isNullOrEmpty()) {
                if (activity.remoteConfig.isPublicCheckinsActive) {

                    // All dialog texts come from remote config keys, and no check-in happens until
                    // a button is pressed.
                    activity.showAlertDialog(
                            activity.remoteConfig.getString("public_checkin_onboarding_title"),
                            activity.remoteConfig.getString("public_checkin_onboarding_message"),
                            positiveText = activity.remoteConfig.getString("public_checkin_onboarding_public"),
                            negativeText = activity.remoteConfig.getString("public_checkin_onboarding_private"),
                            // Public shares with everyone, private falls back to the "friends" group.
                            onPositiveClick = { activity.viewModel.checkIn(activityType, sharingGroupIds = listOf("public")) },
                            onNegativeClick = {
                                    activity.viewModel.checkIn(activityType, sharingGroupIds = listOf("friends"))
                            }
                    )
                } else {
                    activity.viewModel.checkIn(activityType, sharingGroupIds = listOf("friends"))
                }
            } else {
                activity.viewModel.checkIn(activityType, sharingGroupIds = selectedGroups)
            }
        }
    }
}
