/*
 * Holds a list of user id strings read from remote config.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigGeekUsers(
    val geekUserIds: List<String>,
)
