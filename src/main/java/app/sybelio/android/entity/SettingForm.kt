/*
 * Pairs a settings form type with its button text and its URL.
 */
package app.sybelio.android.entity

data class SettingForm(
    val type: SettingFormType,
    val buttonText: Lang,
    val url: String
)
