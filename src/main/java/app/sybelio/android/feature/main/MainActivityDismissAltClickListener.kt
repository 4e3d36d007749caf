/*
 * Closes the given bottom sheet dialog on click, with no other effect, the same as
 * MainActivityDismissClickListener.
 */
package app.sybelio.android.feature.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MainActivityDismissAltClickListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
