package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the current user profile for refreshing activity types. */
internal suspend fun MainViewModel.fetchCurrentUser(): User =
    withContext(Dispatchers.IO) { profileRepository.fetchUser() }
