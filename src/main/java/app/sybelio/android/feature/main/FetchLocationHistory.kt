package app.sybelio.android.feature.main

/**
 * Fetches the feed entry of the given check-in of the given user.
 */
suspend fun MainViewModel.fetchLocationHistory(
    userUUID: String,
    checkInId: String
) = feedRepository.fetchFeed(userUUID, checkInId)
