/*
 * Carries only a displayName, held as a Lang value.
 */
package app.sybelio.android.entity

data class NonCheckedinReply(
    val displayName: Lang
)
