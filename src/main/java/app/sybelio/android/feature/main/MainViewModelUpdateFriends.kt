package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

internal suspend fun updateFriends(viewModel: MainViewModel, friends: List<User>) {
    // Flagged only when the size changes after friends were already loaded, so the first load
    // never raises it.
    if (viewModel.friends.size != friends.size && viewModel.friends.isNotEmpty()) viewModel.refreshFeedAvailableLD.postValue(
        true
    )
    viewModel.friends.clear()
    viewModel.friends.addAll(friends)
    viewModel.refreshFeed()
    viewModel.refreshFriendsMarkers()
    viewModel.refreshUnreadChatsBadge()
}
