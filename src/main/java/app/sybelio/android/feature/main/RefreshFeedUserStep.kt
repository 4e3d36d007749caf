package app.sybelio.android.feature.main

import com.google.firebase.Timestamp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun MainViewModel.refreshFeedUserStep() {
    userLD.value?.let { refreshUser(it) }

    val photoLifetimeSeconds = remoteConfig.photoLifetimeSeconds
    // One timestamp for the whole pass, so every friend's story activity is judged against the
    // same instant.
    val now = Timestamp.now()
    // The contents are replaced in place, not the list itself, so anything holding friends sees the
    // new copies, and a friends update or another refresh running meanwhile is neither lost nor doubled.
    friends.replaceAll { user ->
        user.copy(
            didUserViewStory = didUserViewStory(user),
            isActiveStory = isActiveStory(user, now, photoLifetimeSeconds),
            isActiveCheckin = profileRepository.isActivitySessionActive(user, getDrinkSessionSeconds()),
            activityType = findActivityType(user),
            isCurrentUser = user.isCurrentUser,
        )
    }

    launch(Dispatchers.Main) { refreshFriendsStep() }
    refreshChats()
}
