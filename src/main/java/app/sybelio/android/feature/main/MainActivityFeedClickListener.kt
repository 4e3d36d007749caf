/*
 * Reports the click as a menu end click for the Feed page, leaving the page handling to the
 * controls view model.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.stage.Page

internal class MainActivityFeedClickListener(
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.controlsViewModel.onMenuEndClicked(Page.Feed)
    }
}
