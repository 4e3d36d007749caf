/*
 * Applies one updated User to the view model: it refreshes user-derived state, reloads groups only
 * when needed, and reports build 419 in the background when the user's build is lower.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

internal suspend fun MainViewModel.subscribeOnUpdatesCollect(value: User, collectorScope: CoroutineScope) {
    if (!currentCoroutineContext().isActive) return
    // Groups are reloaded when the membership changed or the user is in no group
    val mustRefreshGroups = userLD.value?.memberInGroups != value.memberInGroups
        || value.memberInGroups.isNullOrEmpty()
    // A null build counts as 0; for example, build 418 gives true and 419 gives false.
    val mustUpdateAppBuild = (value.build ?: 0) < 419
    refreshUser(user = value)
    updateSnapchatSelfieUrl(this, value)
    onFriendsChange(value.friends)
    onSentRequestsChange(value.sentFriendRequests)
    refreshActivityTypes()
    refreshUnreadChatsBadge()
    refreshFriendsMarkers()
    if (mustRefreshGroups) {
        refreshGroupNotifications(value.memberInGroups)
        refreshGroups(value.memberInGroups)
        subscribeOnGroups()
    }
    if (mustUpdateAppBuild) {
        // The returned Deferred is not kept, so this function does not wait for the build update.
        collectorScope.async(Dispatchers.IO) {
            profileRepository.updateBuild(419)
        }
    }
}
