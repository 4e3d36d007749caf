/*
 * Holds a single text in several languages, one property per language code, with English required
 * and every other language allowed to be null.
 */
package app.sybelio.android.model.remote_config.entity

/**
 * Only en is non-null, so any instance always has at least an English string.
 */
data class ConfigLang (
        val en: String,
        val de: String?,
        val es: String?,
        val it: String?,
        val nl: String?,
        val fr: String?,
        val pt: String?,
        val no: String?,
        val fi: String?,
        val se: String?,
        val pl: String?
)
