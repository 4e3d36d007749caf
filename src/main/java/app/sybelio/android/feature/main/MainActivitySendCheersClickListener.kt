/*
 * Sends cheers to the sheet's friend through the view model, then dismisses the bottom sheet the
 * click came from.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.User
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MainActivitySendCheersClickListener(
    private val activity: MainActivity,
    private val friend: User,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewModel.sendCheers(friend)
        dialog.dismiss()
    }
}
