package app.sybelio.android.entity

/**
 * Toggles for the statistics features:
 * meStatsActive enables the user's own statistics,
 * checkinsStatsActive enables the checkins statistics.
 */
data class MeConfig (
        val meStatsActive: Boolean,
        val checkinsStatsActive: Boolean
)
