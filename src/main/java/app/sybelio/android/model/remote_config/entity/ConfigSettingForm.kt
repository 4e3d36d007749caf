/*
 * Describes a settings entry that opens a form at a URL.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * The button label is localized, while type and url are plain strings.
 */
data class ConfigSettingForm(
        val type: String,
        val buttonText: ConfigLang,
        val url: String
)
