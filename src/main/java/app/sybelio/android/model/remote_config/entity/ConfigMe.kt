/*
 * Holds two on/off switches for statistics features.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Both flags are private, so other classes cannot read them directly.
 */
data class ConfigMe(
    private val meStatsActive: Boolean,
    private val checkinsStatsActive: Boolean
)
