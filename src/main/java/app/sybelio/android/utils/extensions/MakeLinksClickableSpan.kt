/*
 * A link span that, on tap, passes the triple's second element to its third, the callback; the
 * text is drawn bold, without underline, in the TextView's current color.
 */
package app.sybelio.android.utils.extensions

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

class MakeLinksClickableSpan(
    private val textView: TextView,
    private val link: Triple<String, Any?, (Any?) -> Unit>
) : ClickableSpan() {
    override fun onClick(view: View) {
        link.third.invoke(link.second)
    }

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = false
        textPaint.color = textView.currentTextColor
        textPaint.isFakeBoldText = true
    }
}
