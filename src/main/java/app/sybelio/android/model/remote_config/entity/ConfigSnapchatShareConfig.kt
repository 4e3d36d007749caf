/*
 * Holds remote-config data for a Snapchat share. Type, campaign, message, CTA and image names are
 * required, while the alert texts and colour strings are nullable.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigSnapchatShareConfig(
    val type: String,
    val campaign: String,
    val message: ConfigLang,
    val cta: ConfigLang,
    val activityImageName: String,
    val avatarImageName: String,
    val alertTitle: ConfigLang?,
    val alertMessage: ConfigLang?,
    val alertCta: ConfigLang?,
    val alertClose: ConfigLang?,
    val backgroundColor: String?,
    val messageColor: String?,
    val arrowColor: String?,
    val ctaColor: String?
)
