/*
 * Builds an Intent whose only extra is one Bundle of the given arguments, stored under the key
 * asIntentKey makes from "key". Each argument is checked for its type at runtime and put with the
 * matching Bundle setter under a key built from its position, so readers fetch the arguments back
 * by index.
 */
package app.sybelio.android.utils.helpers

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import java.io.Serializable

object IntentHelper {

    @JvmStatic
    @Suppress("CyclomaticComplexMethod")
    fun createIntent(vararg args: Any?): Intent {
        val intent = Intent()
        // With no arguments the Intent is returned with no extra at all.
        if (args.isNotEmpty()) {
            "key".asIntentKey().let { key ->
                val bundle = Bundle()
                args.forEachIndexed { index, argument ->
                    if (argument == null) return@forEachIndexed
                    val bundleKey = "arg$index".asBundleKey()
                    // Branches are tried in order, so an object that is both Parcelable and
                    // Serializable is stored as Parcelable; any other type throws
                    // IllegalArgumentException.
                    when (argument) {
                        is Byte -> bundle.putByte(bundleKey, argument)
                        is Short -> bundle.putShort(bundleKey, argument)
                        is Int -> bundle.putInt(bundleKey, argument)
                        is Long -> bundle.putLong(bundleKey, argument)
                        is Float -> bundle.putFloat(bundleKey, argument)
                        is Double -> bundle.putDouble(bundleKey, argument)
                        is Char -> bundle.putChar(bundleKey, argument)
                        is Boolean -> bundle.putBoolean(bundleKey, argument)
                        is CharSequence -> bundle.putCharSequence(bundleKey, argument)
                        is String -> bundle.putString(bundleKey, argument)
                        is Parcelable -> bundle.putParcelable(bundleKey, argument)
                        is Serializable -> bundle.putSerializable(bundleKey, argument)
                        else -> throw IllegalArgumentException("Incorrect argument type = ${argument::class}")
                    }
                }
                intent.putExtra(key, bundle)
            }
        }
        return intent
    }
}
