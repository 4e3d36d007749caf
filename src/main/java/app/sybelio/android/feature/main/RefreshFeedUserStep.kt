package app.sybelio.android.feature.main

import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun MainViewModel.refreshFeedUserStep() {
    refreshUser(userLD.value)

    val photoLifetimeSeconds = remoteConfig.getPhotoLifetimeSeconds()
    // One timestamp for the whole pass, so every friend's story activity is judged against the
    // same instant.
    val now = Timestamp.now()
    friends.map { user ->
        user.copy(
            didViewStory = didUserViewStory(user),
            postsActive = isActiveStory(user, now, photoLifetimeSeconds),
            inActivity = profileRepository.isActivitySessionActive(user, drinkSessionSeconds),
            activityType = findActivityType(user),
            isCurrentUser = user.isCurrentUser,
        )
    }.also {
        // The contents are replaced, not the list itself, so anything holding friends sees the new
        // copies.
        friends.clear()
        friends.addAll(it)
    }

    launch(Dispatchers.Main) { refreshFriendsStep() }
    refreshChats()
}
