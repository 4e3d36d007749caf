/*
 * Converts density-independent pixels to pixels using the given context's display density.
 */
package app.sybelio.android.utils.helpers

import android.content.Context
import android.util.TypedValue

object ConverterHelper {

    fun dpToPx(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
