/*
 * On click, asks the view model to open the profile of the friend the sheet was built for, then
 * dismisses that sheet.
 */
package app.sybelio.android.feature.main

import android.view.View
import app.sybelio.android.entity.User
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MainActivityOpenProfileClickListener(
    private val activity: MainActivity,
    private val friend: User,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.viewModel.openProfile(friend)
        dialog.dismiss()
    }
}
