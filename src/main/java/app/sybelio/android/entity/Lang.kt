/*
 * Holds one text in several languages and resolves it by language code, using en whenever the
 * matching field is null or the code is unknown; every accessor routes through getLocalizedText.
 */
package app.sybelio.android.entity

import java.util.Locale

data class Lang(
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
        val pl: String?,
) {

    fun getLocalizedText(language: String): String {
        // Codes match case-insensitively, and nb and sv map onto the fields no and se, so "SV"
        // yields se, or en if se is null.
        return when (language.lowercase()) {
            "de" -> de ?: en
            "es" -> es ?: en
            "it" -> it ?: en
            "nl" -> nl ?: en
            "fr" -> fr ?: en
            "pt" -> pt ?: en
            "nb" -> no ?: en
            "fi" -> fi ?: en
            "sv" -> se ?: en
            "pl" -> pl ?: en
            else -> en
        }
    }

    operator fun get(language: String): String = getLocalizedText(language)

    /**
     * The text in the device language.
     */
    fun getDefault(): String = getLocalizedText(Locale.getDefault().language)

    fun localize(language: String = Locale.getDefault().language): String = getLocalizedText(language)
}
