/*
 * Holds two nullable flags for appearing in suggested friends and in user search.
 */
package app.sybelio.android.entity

data class Settings(
        val appearOnSuggestedFriends: Boolean?,
        val appearOnUserSearch : Boolean?
)
