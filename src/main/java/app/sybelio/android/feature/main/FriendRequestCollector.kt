/*
 * Ends the decline chain by calling viewModel.handleFriendRequest with each User's userNameId and
 * false, but only while the collecting coroutine is still active, so users that arrive after
 * cancellation are dropped.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class FriendRequestCollector(
    private val viewModel: MainViewModel
) : FlowCollector<User> {
    override suspend fun emit(value: User) {
        if (currentCoroutineContext().isActive) {
            viewModel.handleFriendRequest(
                value.userNameId,
                false
            )
        }
    }
}
