/*
 * Publishes the count of open friend requests to openFriendRequestsCountLD on the main thread.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.refreshOpenRequestsBadge() {
    withContext(Dispatchers.Main) {
        openFriendRequestsCountLD.value = openFriendRequests.size
    }
}
