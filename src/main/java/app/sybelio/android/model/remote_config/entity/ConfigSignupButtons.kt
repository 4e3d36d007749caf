/*
 * Holds three separate boolean flags, one for each signup option named.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigSignupButtons(
    val snapchat: Boolean,
    val mail: Boolean,
    val phone: Boolean
)
