/*
 * A clickable span that runs the given action on tap and draws its text in a set color, with or
 * without underline.
 */
package app.sybelio.android.utils.extensions

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

class ActionClickableSpan(
        private val action:()->Unit,
        private val withUnderLine:Boolean,
        @ColorInt
        private val colorLabel:Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Drops deferred input events such as a pending long press, so it does not also fire after
        // this tap.
        widget.cancelPendingInputEvents()
        action()
    }

    override fun updateDrawState(paint: TextPaint) {
        super.updateDrawState(paint)
        paint.isUnderlineText = withUnderLine
        paint.color = colorLabel
    }
}
