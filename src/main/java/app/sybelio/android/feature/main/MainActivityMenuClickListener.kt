/*
 * Click handler shared by two kinds of target, picked by classId: 0 casts target to the main
 * activity and reports a menu end click for the Friend page, and any other value casts it to
 * ActivityTypesView and edits the active activity type.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.utils.views.ActivityTypesView

internal class MainActivityMenuClickListener(
    private val target: Any,
    private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A classId that does not match target's real type makes the cast throw
        // ClassCastException.
        when (classId) {
            0 -> {
                val activity = target as MainActivity
                activity.controlsViewModel.onMenuEndClicked(Page.Friend)
            }
            else -> {
                val activityTypesView = target as ActivityTypesView
                // The activity type label click: edits the active activity type.
                activityTypesView.findActiveActivityTypeItem()?.let { activityTypesView.onEditActivityTypeListener?.invoke(it) }
            }
        }
    }
}
