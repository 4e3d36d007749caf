package app.sybelio.android.utils.extensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.view.updateLayoutParams

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.show() = visible()

/**
 * isGone true removes the view from the layout; false only makes it invisible.
 */
fun View.hide(isGone: Boolean = false) {
    visibility = if (isGone) View.GONE else View.INVISIBLE
}

val View.inflater: LayoutInflater
    get() = LayoutInflater.from(context)

@JvmName("layoutInflaterOf")
fun View.getInflater(): LayoutInflater = inflater

/**
 * Animates the view to the given rotation in degrees.
 */
fun View.rotate(degrees: Float) {
    animate().rotation(degrees).start()
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Sets only the margins passed; the others keep their values.
 */
fun View.setNewMargins(start: Int? = null, end: Int? = null, marginBottom: Int? = null) {
    updateLayoutParams<ViewGroup.MarginLayoutParams> {
        start?.let { marginStart = it }
        end?.let { marginEnd = it }
        marginBottom?.let { bottomMargin = it }
    }
}

/**
 * Each link is (text to find, value, action); the first occurrence of the text in the view's
 * text becomes a span that hands the value to the action.
 */
fun <T> TextView.makeLinks(vararg links: Triple<String, T, (T) -> Unit>) {
    val spannableString = SpannableString(text)
    links.forEach { link ->
        @Suppress("UNCHECKED_CAST")
        val span = MakeLinksClickableSpan(this, link as Triple<String, Any?, (Any?) -> Unit>)
        val startIndex = text.indexOf(link.first)
        if (startIndex >= 0) {
            spannableString.setSpan(span, startIndex, startIndex + link.first.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

fun ViewPropertyAnimator.doOnStart(action: () -> Unit): ViewPropertyAnimator =
    setListener(DoOnStartListener(this, action))

fun ViewPropertyAnimator.doOnEnd(action: () -> Unit): ViewPropertyAnimator =
    setListener(DoOnEndListener(this, action))
