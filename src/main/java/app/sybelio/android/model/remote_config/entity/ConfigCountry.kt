/*
 * Describes one country entry; Gson maps the JSON keys android_flag_icon and dial_code onto
 * camelCase fields, while name and code match directly.
 */
package app.sybelio.android.model.remote_config.entity

import com.google.gson.annotations.SerializedName

data class ConfigCountry(
    val name: String,
    @SerializedName("android_flag_icon") val androidFlagIcon: String,
    val code: String,
    @SerializedName("dial_code") val dialCode: String
)
