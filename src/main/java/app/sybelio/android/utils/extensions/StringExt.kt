/*
 * String helpers that build namespaced bundle and intent keys, percent-encode text, substitute
 * placeholders and wrap text in a clickable span.
 */
package app.sybelio.android.utils.extensions

import android.text.SpannableString
import android.text.Spanned
import androidx.annotation.ColorInt
import java.net.URLEncoder

fun String.asBundleKey(): String {
    return "app.sybelio.android_bundle_key_$this"
}

fun String.asIntentKey(): String {
    return "app.sybelio.android_intent_key_$this"
}

/**
 * Form encoding: a space becomes + rather than %20.
 */
fun String.addingPercentEncoding(): String = URLEncoder.encode(this, "utf-8")

/**
 * Pairs apply in order, each on the previous result, so ("a","b") then ("b","c") turns "a" into
 * "c".
 */
fun String.replace(vararg pairs: Pair<String, Any>): String {
    var string = this
    pairs.forEach {
        string = string.replace(it.first, "${it.second}")
    }
    return string
}

/**
 * The whole string as a clickable span that runs action, drawn in colorLabel without underline.
 */
fun String.toClickableSpan(@ColorInt colorLabel: Int, action: () -> Unit): SpannableString =
    SpannableString(this).apply {
        setSpan(ActionClickableSpan(action, false, colorLabel), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
