/*
 * Reloads the activity type items, then the fast check-in strip built from them.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.refreshActivityTypes() {
    val user = userLD.value ?: fetchCurrentUser()
    activityTypeItemsLD.value = withContext(Dispatchers.IO) { loadActivityTypeItems(user) }
    // Runs after the assignment above because it reads the activityTypeItemsLD.value just set.
    fastCheckInItemsLD.value = withContext(Dispatchers.IO) { loadFastCheckInItems(user) }
}
