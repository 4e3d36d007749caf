/*
 * Holds one contact's phone number strings, a nullable email list and a display name.
 */
package app.sybelio.android.entity

data class Contact(
    val e164Numbers: List<String>,
    val emails: List<String>?,
    val displayName: String
)
