/*
 * Describes one menu tab: its type, icon, localized title, colors and placement.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * darkModeColor is required but lightModeColor may be null, and iconPaddings and position default
 * to 0 when omitted.
 */
data class ConfigMenuTab(
        val type: String,
        val iconUrl: String,
        val title: ConfigLang,
        val darkModeColor: String,
        val lightModeColor: String?,
        val iconPaddings: Int = 0,
        val position: Int = 0
)
