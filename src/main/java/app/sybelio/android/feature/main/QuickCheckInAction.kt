package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType

class QuickCheckInAction(private val activity: MainActivity, private val activityType: ActivityType?) : () -> Unit {
    override fun invoke() {
        val selectedGroups = activity.viewModel.userPreferencesLD.value?.preselectedGroupIds
        // A null activity type makes this a no-op.
        if (activityType != null) {
            // No preselected groups (none saved, empty, or preferences not loaded yet) means the
            // user must choose; otherwise the saved groups are used directly.
            if (selectedGroups.isNullOrEmpty()) {
                // When public check-ins are switched off in remote config, fall back to the
                // "friends" group without asking.
                if (activity.remoteConfig.isPublicCheckinsActive) {

                    activity.showAlertDialog(
                            activity.remoteConfig.getString("public_checkin_onboarding_title"),
                            activity.remoteConfig.getString("public_checkin_onboarding_message"),
                            positiveButtonTitle = activity.remoteConfig.getString("public_checkin_onboarding_public"),
                            negativeButtonTitle = activity.remoteConfig.getString("public_checkin_onboarding_private"),
                            positiveButtonAction = NotSelectedGroupsCheckIn1(activity, activityType),
                            negativeButtonAction = NotSelectedGroupsCheckIn2(
                                    activity, activityType
                            )
                    )
                } else {
                    activity.viewModel.checkIn(activityType, groups = listOf("friends"))
                }
            } else {
                activity.viewModel.checkIn(activityType, groups = selectedGroups)
            }
        }
    }
}
