package app.sybelio.android.feature.main

/**
 * Fetches the user with the given UUID from the friend repository.
 */
suspend fun MainViewModel.fetchUser(userUUID: String) = friendRepository.fetchFriend(userUUID)
