/*
 * Replaces the view model's sent friend requests with each emitted list, then refreshes the feed
 * so that it reads the new requests.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class SentFriendRequestsCollector<T>(
    private val viewModel: MainViewModel
) : FlowCollector<List<T>> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: List<T>) {
        // A cancelled collector leaves the list untouched.
        if (!currentCoroutineContext().isActive) return

        viewModel.sentFriendRequests.clear()
        viewModel.sentFriendRequests.addAll(value as List<User>)

        viewModel.refreshFeed()
    }
}
