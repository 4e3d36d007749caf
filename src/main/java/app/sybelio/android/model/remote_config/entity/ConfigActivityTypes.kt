/*
 * Wraps the list of activity types so a parsed config object carries them under an activities
 * field.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigActivityTypes(
    val activities: List<ConfigActivityType>
)
