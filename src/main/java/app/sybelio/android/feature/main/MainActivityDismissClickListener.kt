/*
 * Dismisses the given bottom sheet dialog when clicked; it holds no other state and has no other
 * effect.
 */
package app.sybelio.android.feature.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class MainActivityDismissClickListener(
    private val dialog: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
