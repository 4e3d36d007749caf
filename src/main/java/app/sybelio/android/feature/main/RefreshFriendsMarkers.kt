/*
 * Reads the current user on Main and builds the marker users on IO. It then passes them through
 * refreshFriendsMarkersStep on IO and assigns the result to markersLD on Main.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.refreshFriendsMarkers() {
    withContext(Dispatchers.Main) {
        val currentUser = userLD.value
        val friendsMarkersInfo = withContext(Dispatchers.IO) {
            friendsMarkersInfo(currentUser)
        }
        markersLD.value = withContext(Dispatchers.IO) {
            refreshFriendsMarkersStep(friendsMarkersInfo)
        }
    }
}
