// Small replacement for the Branch SDK's PrefHelper (io.branch is not on the class path): Branch's
// own settings in the SharedPreferences file "branch_referral_shared_pref".
package io.branch.referral

import android.content.Context
import android.content.SharedPreferences

class PrefHelper private constructor(private val prefs: SharedPreferences) {

    fun getBool(key: String): Boolean = prefs.getBoolean(key, false)

    var installParams: String
        get() = prefs.getString("bnc_install_params", NO_STRING_VALUE) ?: NO_STRING_VALUE
        set(value) = prefs.edit().putString("bnc_install_params", value).apply()

    companion object {
        const val NO_STRING_VALUE = "bnc_no_value"

        @JvmStatic
        fun getInstance(context: Context) =
            PrefHelper(context.applicationContext.getSharedPreferences("branch_referral_shared_pref", Context.MODE_PRIVATE))
    }
}
