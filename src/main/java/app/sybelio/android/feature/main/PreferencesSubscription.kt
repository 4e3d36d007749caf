/*
 * Mirrors the profile repository's preferences stream into the view model, skipping null emissions
 * and those arriving after cancellation. For each value it compares three fields with the
 * previously stored preferences before overwriting them. It then publishes the new preferences and
 * a check-in type, refreshes friend markers, and runs only the refreshes whose inputs changed.
 * Upstream failures go to onError and end collection.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.CheckInType

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.isActive

class PreferencesSubscription(private val viewModel: MainViewModel) {

    suspend operator fun invoke() {
        viewModel.profileRepository.subscribeOnPreferences()
            .catch { viewModel.onError(it) }
            .collect { preferences ->
                if (!currentCoroutineContext().isActive || preferences == null) {
                    return@collect
                }
                // Computed before userPreferences is replaced below; while it is still null, every
                // comparison is against null, so each flag is true unless the new field is null
                // too.
                val mutedGroupsChanged =
                    preferences.mutedGroupChatIds != viewModel.userPreferences?.mutedGroupChatIds

                val preselectedGroupsChanged =
                    preferences.preselectedGroupIds != viewModel.userPreferences?.preselectedGroupIds

                val preselectedFriendsChanged =
                    preferences.lastTaggedFriendUids != viewModel.userPreferences?.lastTaggedFriendUids

                viewModel.userPreferences = preferences
                viewModel.userPreferencesLD.postValue(preferences)

                viewModel.publicCheckInMapIsOnLD.postValue(
                    when (preferences.publicCheckinMapIsOn) {
                        true -> CheckInType.Public
                        false -> CheckInType.Private
                        else -> CheckInType.Undefined
                    }
                )

                // Update friend markers on map
                viewModel.refreshFriendsMarkers()

                if (mutedGroupsChanged) {
                    viewModel.refreshGroupNotifications(viewModel.userLD.value?.memberInGroups)
                }

                if (preselectedGroupsChanged) {
                    viewModel.refreshSharingGroups()
                }

                if (preselectedFriendsChanged) {
                    viewModel.refreshSharingFriends()
                }
            }
    }
}
