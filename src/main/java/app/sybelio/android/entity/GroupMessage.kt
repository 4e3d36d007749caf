/*
 * Immutable group message holding an id, author, Firebase creation timestamp and non-null text.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp

data class GroupMessage(
    val id: String,
    val createdAt: Timestamp,
    val createdBy: CreatedBy,
    val message: String
)
