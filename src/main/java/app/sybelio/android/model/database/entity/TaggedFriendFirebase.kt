/*
 * Pairs a tagged friend's uid with a display name; both values are required and non-null.
 */
package app.sybelio.android.model.database.entity

import androidx.annotation.Keep

@Keep
data class TaggedFriendFirebase(
    val uid: String,
    val displayName: String,
)
