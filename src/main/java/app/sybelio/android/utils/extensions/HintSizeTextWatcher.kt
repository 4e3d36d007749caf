/*
 * Keeps an EditText at the hint size while it is empty and at the normal size once it holds any
 * character, checked on every change. Both sizes are raw pixels.
 */
package app.sybelio.android.utils.extensions

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.widget.EditText

class HintSizeTextWatcher(
    private val text: EditText,
    private val hintTextSizePx: Float,
    private val textSizePx: Float
) : TextWatcher {

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Deleting the last character switches back to the hint size.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (s.isNullOrEmpty()) hintTextSizePx else textSizePx)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit
}
