/*
 * Immutable remote-config holder for invite settings: target defaults to "whatsApp", campaign to
 * empty, and every localized text and ogImage to null when absent.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Since every parameter has a default, Kotlin also generates a no-argument JVM constructor.
 */
data class ConfigForceNonSnapchatInviteSettings(
    val target: String = "whatsApp",
    val campaign: String = "",
    val shareText: ConfigLang? = null,
    val alertTitle: ConfigLang? = null,
    val alertMessage: ConfigLang? = null,
    val alertCTA: ConfigLang? = null,
    val alertCancel: ConfigLang? = null,
    val ogTitle: ConfigLang? = null,
    val ogDescription: ConfigLang? = null,
    val ogImage: String? = null,
    val branchTitle: ConfigLang? = null,
    val branchDesc: ConfigLang? = null,
    val branchCta: ConfigLang? = null,
    val htmlTitle: ConfigLang? = null
)
