/*
 * Makes any clicked view act as a back button by forwarding the click to the activity's
 * onBackPressed.
 */
package app.sybelio.android.feature.main

import android.view.View

internal class MainActivityBackClickListener(
    private val activity: MainActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
