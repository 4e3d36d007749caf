/*
 * Switches the activity straight to the notification center page by writing pageLD, without going
 * through the controls view model.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.stage.Page

internal class MainActivityNotificationCenterClickListener(
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewModel.pageLD.value = Page.NotificationCenter
    }
}
