/*
 * Holds a sender's id together with the name shown for it.
 */
package app.sybelio.android.entity

data class Sender(
        val senderId : String,
        val displayName : String
)
