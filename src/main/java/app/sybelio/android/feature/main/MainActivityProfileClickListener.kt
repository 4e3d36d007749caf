/*
 * Switches the activity directly to the Profile page by writing pageLD, bypassing the controls
 * view model.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.stage.Page

internal class MainActivityProfileClickListener(
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewModel.pageLD.value = Page.Profile
    }
}
