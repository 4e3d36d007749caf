/*
 * Passes each emitted list of open friend requests to the view model's updateOpenFriendRequests,
 * unless the collecting coroutine is no longer active.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class OpenFriendRequestsCollector<T>(
    private val viewModel: MainViewModel
) : FlowCollector<List<T>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<T>) {
        if (!currentCoroutineContext().isActive) return
        viewModel.updateOpenFriendRequests(value as List<User>)
    }
}
