/*
 * Reads a TextView's text as a String and sets relative compound drawables by resource id, where 0
 * means none.
 */
package app.sybelio.android.utils.extensions

import android.widget.TextView

val TextView.inputtedText get() = text.toString()

fun TextView.setDrawable(start: Int = 0, top: Int = 0, end: Int = 0, bottom: Int = 0) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom)
}

@JvmName("inputtedTextOf")
fun TextView.getInputtedText(): String = inputtedText
