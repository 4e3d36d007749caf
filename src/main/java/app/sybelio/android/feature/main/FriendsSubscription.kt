/*
 * Keeps the view model's friends in step with the friend repository: each emission updates
 * friends, then refreshes sharing friends; an upstream failure goes to onError and ends
 * collection.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.isActive

class FriendsSubscription(private val viewModel: MainViewModel) {

    suspend operator fun invoke() {
        viewModel.friendRepository.subscribeOnFriends()
            .catch { viewModel.onError(it) }
            .collect {
                if (!currentCoroutineContext().isActive) {
                    return@collect
                }
                updateFriends(viewModel, it)
                viewModel.refreshSharingFriends()
            }
    }
}
