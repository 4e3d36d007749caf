package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import java.util.function.Predicate

// Keeps only users whose id is not already among the suggested friends
class SuggestedFriendsFilter(
    private val formattedSuggestedFriendsIds: List<String>
) : Predicate<User> {
    /**
     * Matches on userNameId; an empty id list lets every user through.
     */
    override fun test(user: User): Boolean {
        return !formattedSuggestedFriendsIds.contains(user.userNameId)
    }
}
