/*
 * Holds remote-config settings for a forced Snapchat invite: type and campaign strings, ConfigLang
 * texts, image names and color strings.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Alert and color fields are nullable yet required arguments; og, branch and html fields default
 * to null.
 */
data class ConfigForceSnapchatInviteSettings(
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
    val ogTitle: ConfigLang? = null,
    val ogDescription: ConfigLang? = null,
    val ogImage: String? = null,
    val branchTitle: ConfigLang? = null,
    val branchDesc: ConfigLang? = null,
    val branchCta: ConfigLang? = null,
    val htmlTitle: ConfigLang? = null,
    val backgroundColor: String?,
    val messageColor: String?,
    val arrowColor: String?,
    val ctaColor: String?,
)
