package app.sybelio.android.feature.main

/**
 * True when the id is the current user, a friend, or in open, sent or handled lists; no loaded
 * user skips only the self check.
 */
fun MainViewModel.isSuggestedFriendExcluded(suggestedFriendId: String): Boolean {
    // filter out the current user
    if (userLD.value?.userNameId == suggestedFriendId) return true

    // filter out existing friends
    if (friendIds.contains(suggestedFriendId)) return true

    // filter out open friends requests
    val openFriendRequestIds = openFriendRequests.map { friend -> friend.userNameId }
    if (openFriendRequestIds.contains(suggestedFriendId)) return true

    // filter out sent friends requests
    val sentFriendRequestIds = sentFriendRequests.map { friend -> friend.userNameId }
    if (sentFriendRequestIds.contains(suggestedFriendId)) return true

    // filter out handled users
    val handledIds = handledSuggestions.map { friend -> friend.userNameId }
    return handledIds.contains(suggestedFriendId)
}
