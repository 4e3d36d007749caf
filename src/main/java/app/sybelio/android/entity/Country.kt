/*
 * Describes one country by name, flag icon, code and dial code, none of them nullable.
 */
package app.sybelio.android.entity

data class Country(
    val name: String,
    val flagIcon: String,
    val code: String,
    val dialCode: String,
)
