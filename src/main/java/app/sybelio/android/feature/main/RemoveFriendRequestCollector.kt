/*
 * Removes a friend request for each received User through the view model's friend repository.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class RemoveFriendRequestCollector(
    private val viewModel: MainViewModel
) : FlowCollector<User> {

    override suspend fun emit(value: User) {
        // Skips the removal once the collecting coroutine has been cancelled.
        if (currentCoroutineContext().isActive) {
            // Uses the cached userLD value first and fetches the user from the profile repository
            // only when that value is null.
            val userNameId =
                viewModel.userLD.value?.userNameId
                    ?: viewModel.profileRepository.fetchUser().userNameId

            viewModel.friendRepository.removeFriendRequest(userNameId, value)
        }
    }
}
