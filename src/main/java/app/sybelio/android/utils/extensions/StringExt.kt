package app.sybelio.android.utils.extensions

import java.net.URLEncoder

fun asBundleKey(value: String): String {
    return "app.sybelio.android_bundle_key_$value"
}

fun asIntentKey(value: String): String {
    return "app.sybelio.android_intent_key_$value"
}

/**
 * Form encoding: a space becomes "+", not "%20".
 */
fun String.addingPercentEncoding(): String = URLEncoder.encode(this, "utf-8")

/**
 * Pairs apply in order, so later pairs also match text inserted earlier. For example
 * "{a}".replace("{a}" to "{b}", "{b}" to 1) gives "1".
 */
fun String.replace(vararg pairs: Pair<String, Any>): String {
    var string = this
    pairs.forEach {
        string = string.replace(it.first, "${it.second}")
    }
    return string
}
