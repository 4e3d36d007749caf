/*
 * Refreshes the activity's current page on every fragment back stack change, whether an entry was
 * pushed or popped.
 */
package app.sybelio.android.feature.main

import androidx.fragment.app.FragmentManager

internal class MainActivityBackStackListener(
    private val activity: MainActivity
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        activity.invalidateCurrentPage()
    }
}
