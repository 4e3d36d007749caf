/*
 * Loads the current user's profile from the profile repository in three ways, but only the
 * extension and the top-level wrapper switch to the IO dispatcher.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchCurrentUser(private val viewModel: MainViewModel) {

    suspend operator fun invoke() = viewModel.profileRepository.fetchUser()
}

/** Fetches the current user profile for refreshing activity types. */
internal suspend fun MainViewModel.fetchCurrentUser(): User =
    withContext(Dispatchers.IO) { profileRepository.fetchUser() }

@JvmName("fetchCurrentUserOf")
suspend fun fetchCurrentUser(model: MainViewModel): User = model.fetchCurrentUser()
