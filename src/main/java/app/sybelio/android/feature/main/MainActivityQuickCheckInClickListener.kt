/*
 * Handles the quick check-in button according to remote config. In QuickCheckIn mode it stores the
 * first fast check-in item's activity type on the view model and runs the check-in behind a
 * location permission check; in any other mode it opens the check-in page.
 */
package app.sybelio.android.feature.main

import android.Manifest
import android.view.View
import app.sybelio.android.entity.QuickCheckInAction
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.utils.extensions.withPermissionsCheck

internal class MainActivityQuickCheckInClickListener(
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val remoteConfig = activity.remoteConfig
        if (remoteConfig.quickCheckInAction == QuickCheckInAction.QuickCheckIn) {
            // Only the first item is used; a null or empty list gives null, and the click then
            // does nothing.
            val activityType = activity.viewModel.fastCheckInItemsLD.value?.getOrNull(0)?.activityType
            if (activityType != null) {
                activity.viewModel.activityType = activityType

                val context = activity
                val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                val launcher = activity.locationPermissionResultLauncher
                // The check-in runs only inside the withPermissionsCheck block, which gets both
                // the fine and the coarse location permission and the activity's result launcher.
                context.withPermissionsCheck(*permissions, launcher = launcher) {
                    // The fully qualified name picks the action class in this package, because the
                    // simple name QuickCheckInAction is taken by the imported entity used in the
                    // config compare.
                    app.sybelio.android.feature.main.QuickCheckInAction(activity, activityType)()
                }
            }
        } else {
            activity.changePage(Page.CheckIn)
        }
    }
}
