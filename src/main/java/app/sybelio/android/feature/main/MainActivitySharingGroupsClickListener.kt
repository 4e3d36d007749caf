/*
 * Reports a menu option click for the SharingGroups page to the controls view model, which decides
 * what happens next.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.stage.Page

internal class MainActivitySharingGroupsClickListener(
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.controlsViewModel.onMenuOptionClicked(Page.SharingGroups)
    }
}
