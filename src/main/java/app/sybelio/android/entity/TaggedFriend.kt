/*
 * Pairs a uid with a displayName; as a data class, equality compares both fields.
 */
package app.sybelio.android.entity

data class TaggedFriend(val uid: String, val displayName: String)
