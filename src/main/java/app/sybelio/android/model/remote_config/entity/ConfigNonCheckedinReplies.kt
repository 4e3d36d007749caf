/*
 * Wraps a list of reply options for users who have not checked in.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * The list itself may be null, as distinct from empty.
 */
data class ConfigNonCheckedinReplies(val data: List<ConfigNonCheckedinReply>?)
