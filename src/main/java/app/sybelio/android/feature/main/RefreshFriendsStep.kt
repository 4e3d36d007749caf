/*
 * Rebuilds the friends list off the main thread, then publishes it to friendsLD.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainViewModel.refreshFriendsStep() {
    friendsLD.value = withContext(Dispatchers.IO) {
        friendsListBuilder()
    }
}
