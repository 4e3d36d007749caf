/*
 * Collects sent friend requests until the flow ends. Upstream failures go to the error handler
 * instead of propagating.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.catch

internal suspend fun MainViewModel.subscribeOnSentFriendRequests() {
    friendRepository.subscribeOnSentFriendRequests()
        .catch { e -> handleSentFriendRequestsError(e) }
        .collect(SentFriendRequestsCollector(this))
}
