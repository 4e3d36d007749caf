/*
 * Fire-and-forget: builds the friends title on IO inside viewModelScope, then assigns it to
 * sharingFriendsTitleLD back on the launching dispatcher.
 */
package app.sybelio.android.feature.main

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun MainViewModel.refreshSharingFriendsTitle() {
    viewModelScope.launch {
        sharingFriendsTitleLD.value = withContext(Dispatchers.IO) {
            buildSharingFriendsTitle()
        }
    }
}
