/*
 * Asks for confirmation before removing a friend. It shows an alert built from remote config
 * strings, with the message's [name] placeholder paired with the friend's display name, and calls
 * removeFriend only from the positive button.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.User
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MainActivityRemoveFriendClickListener(
    private val activity: MainActivity,
    private val friend: User,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.showAlertDialog(
            title = activity.remoteConfig.getString("friend_action_sheet_remove"),
            message = activity.remoteConfig.getString(
                key = "friend_profile_remove_friend_alert_message",
                args = *arrayOf("[name]" to friend.displayName)
            ),
            positiveText = activity.remoteConfig.getString("yes"),
            negativeText = activity.remoteConfig.getString("cancel"),
            onPositiveClick = { activity.viewModel.removeFriend(friend) }
        )
        // The bottom sheet is dismissed as soon as the alert is shown, so only the alert stays on
        // screen while the user decides.
        dialog.dismiss()
    }

}
