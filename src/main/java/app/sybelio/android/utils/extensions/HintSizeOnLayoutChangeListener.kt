package app.sybelio.android.utils.extensions

import android.util.TypedValue
import android.view.View
import android.widget.EditText

/**
 * Waits for the first layout so the field's measured height is known before the text size changes.
 */
class HintSizeOnLayoutChangeListener(
    private val text: EditText,
    private val hintTextSizePx: Float,
    private val textSizePx: Float,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Remove itself so this runs on the first layout only; each further run would add another
        // text watcher.
        v.removeOnLayoutChangeListener(this)

        // Keep the input at least as tall as its laid-out height
        text.minHeight = text.height
        // Set the text initial size
        text.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            if (text.getInputtedText().isEmpty()) hintTextSizePx else textSizePx
        )

        // Switch between the hint and input text sizes as the text changes
        text.addTextChangedListener(HintSizeTextWatcher(text, hintTextSizePx, textSizePx))
    }
}
