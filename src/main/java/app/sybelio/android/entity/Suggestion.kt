/*
 * Holds one suggestion action with its Firebase Timestamp, userId and userNameId.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class Suggestion(
    val action: SuggestionAction,
    val timestamp: Timestamp,
    val userId: String,
    val userNameId: String
)
