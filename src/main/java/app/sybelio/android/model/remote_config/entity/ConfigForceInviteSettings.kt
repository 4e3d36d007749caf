/*
 * Holds remote-config settings: a target, a campaign and mostly localized ConfigLang texts. Every
 * field has a default, with target set to "whatsApp" and the texts set to null, so a partial
 * config still builds an instance.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigForceInviteSettings(
    val target: String = "whatsApp",
    val campaign: String = "",
    val ogTitle: ConfigLang? = null,
    val ogDescription: ConfigLang? = null,
    val ogImage: String? = null,
    val shareText: ConfigLang? = null,
    val alertTitle: ConfigLang? = null,
    val alertMessage: ConfigLang? = null,
    val alertCTA: ConfigLang? = null,
    val alertCancel: ConfigLang? = null,
    val branchTitle: ConfigLang? = null,
    val branchDesc: ConfigLang? = null,
    val branchCta: ConfigLang? = null,
    val htmlTitle: ConfigLang? = null
)
