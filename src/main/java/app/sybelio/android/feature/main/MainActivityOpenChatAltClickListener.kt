/*
 * Opens a chat with the given friend through the view model, then dismisses the bottom sheet; it
 * behaves the same as MainActivityOpenChatClickListener.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.User
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MainActivityOpenChatAltClickListener(
    private val activity: MainActivity,
    private val friend: User,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewModel.openChat(friend)
        dialog.dismiss()
    }
}
