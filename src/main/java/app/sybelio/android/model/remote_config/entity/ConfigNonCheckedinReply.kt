/*
 * Describes one reply option by its localized display name alone.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * The name's English text is always present through ConfigLang.
 */
data class ConfigNonCheckedinReply(val displayName: ConfigLang)
