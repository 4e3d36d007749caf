/*
 * One click handler shared by two kinds of target, picked by classId: 0 treats target as the main
 * activity and either opens the chat partner's profile or pops the back stack, while any other
 * value treats it as an ActivityTypesView and fires its check-in visibility callback.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.utils.views.ActivityTypesView

internal class MainActivityChatClickListener(
    private val target: Any,
    private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each branch casts target, so a classId that does not match target's real type throws
        // ClassCastException.
        when (classId) {
            0 -> {
                val activity = target as MainActivity
                activity.closeKeyboard()

                // Both ids may be null; when both are null they compare equal, so the back stack
                // is popped rather than a profile being opened.
                val selectedFriendUserNameId = activity.viewModel.friendProfileLD.value?.userNameId
                val currentChatFriendUserNameId = activity.viewModel.chatLD.value?.first?.userNameId

                // Open the friend's profile unless it belongs to the chat partner already shown
                if (selectedFriendUserNameId != currentChatFriendUserNameId) {
                    OpenChatProfileAction(activity.viewModel)()
                } else {
                    activity.supportFragmentManager.popBackStack()
                }
            }
            else -> {
                val activityTypesView = target as ActivityTypesView
                // The check-in visibility click.
                activityTypesView.onCheckInVisibilityListener?.invoke()
            }
        }
    }
}
