/*
 * Collects open friend requests until the flow ends. Upstream failures go to the error handler,
 * and collection then ends normally.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.catch

internal suspend fun MainViewModel.subscribeOnOpenFriendRequests() {
    friendRepository.subscribeOnOpenFriendRequests()
        .catch { e -> handleOpenFriendRequestsError(e) }
        .collect(OpenFriendRequestsCollector(this))
}
