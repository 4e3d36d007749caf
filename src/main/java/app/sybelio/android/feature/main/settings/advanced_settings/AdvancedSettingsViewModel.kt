/*
 * Drives an advanced settings screen by listening on a shared click bus and on the profile
 * repository's user stream. Toggle clicks are forwarded to the profile repository, and each
 * non-null user emission rebuilds a three-item list posted to advancedSettingsLD on the main
 * thread. Account deletion takes two steps: a delete click only emits deleteAccountLD, and the
 * view must then call deleteAccount, which signals onAccountDeletedLD afterwards. Errors from the
 * user stream go through onError, which gives re-authorization failures their own LiveData.
 */
package app.sybelio.android.feature.main.settings.advanced_settings

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.exception.ReAuthorizationRequiredException
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.utils.lib.Event
import app.sybelio.android.utils.extensions.call
import com.soltevia.adapter.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map

class AdvancedSettingsViewModel(
    applicationContext: Application,
    val authRepository: AuthRepository,
    val profileRepository: ProfileRepository,
) : BaseViewModel(applicationContext) {

    val advancedSettingsLD = MutableLiveData<List<ListItem>>()
    val reAuthorizationRequiredLD = MutableLiveData<Event<ReAuthorizationRequiredException>>()
    /**
     * Fires on a delete click; nothing is deleted until deleteAccount is called.
     */
    val deleteAccountLD = MutableLiveData<Event<Unit>>()
    val onAccountDeletedLD = MutableLiveData<Event<Unit>>()

    init {
        // Each call starts its own long-lived collector in the view model's scope.
        observeDeleteAccountClicks()
        observeSuggestedFriendsToggle()
        observeUserSearchToggle()
        observeUserUpdates()
    }

    private fun observeDeleteAccountClicks() {
        launch {
            bus.bus
                .filterIsInstance<Clicks.SettingStateless>()
                .map { it.item }
                .filterIsInstance<SettingStatelessItem.DeleteAccount>()
                .collect {
                    // A cancelled scope ignores late clicks instead of posting to the LiveData.
                    if (isActive) {
                        // posts a new event to the LiveData
                        deleteAccountLD.call()
                    }
                }
        }
    }

    private fun observeSuggestedFriendsToggle() {
        launch {
            // Both toggle collectors read the same bus, but each keeps only its own item type, so
            // one click reaches exactly one repository setter.
            bus.bus
                .filterIsInstance<Clicks.SettingStateful>()
                .filter { it.item is SettingStatefulItem.SuggestedFriend }
                .collect {
                    if (isActive) {
                        // The click carries the new switch state, which is passed straight
                        // through.
                        profileRepository.setAppearSuggestedFriends(it.isEnabled)
                    }
                }
        }
    }

    private fun observeUserSearchToggle() {
        launch {
            bus.bus
                .filterIsInstance<Clicks.SettingStateful>()
                .filter { it.item is SettingStatefulItem.UserSearch }
                .collect {
                    if (isActive) {
                        profileRepository.setAppearUserSearch(it.isEnabled)
                    }
                }
        }
    }

    private fun observeUserUpdates() {
        launch(Dispatchers.IO) {
            profileRepository.subscribeOnUserUpdates()
                .catch { onError(it) }
                .collect { user ->
                    if (!isActive) {
                        return@collect
                    }

                    // A null user is skipped, so the previously posted list stays on screen.
                    updateAdvancedSettings(user ?: return@collect)
                }
        }
    }

    /**
     * Switches to Main because the list is assigned with value, which LiveData allows only on the
     * main thread, while the user stream is collected on IO.
     */
    private fun updateAdvancedSettings(user: User) = launch(Dispatchers.Main) {
        val advancedSettings = mutableListOf<ListItem>()

        // suggested friends
        val suggestableFriendsTitle = remoteConfig.getString("suggestable_permission_title")
        // A missing settings object counts as enabled: a user whose settings is null shows both
        // toggles on.
        val appearOnSuggestedFriends = user.settings?.appearOnSuggestedFriends ?: true
        val suggestedFriend = SettingStatefulItem.SuggestedFriend(suggestableFriendsTitle, appearOnSuggestedFriends)
        advancedSettings += suggestedFriend

        // user search
        val appearOnUserSearchTitle = remoteConfig.getString("searchable_permission_title")
        val appearOnUserSearch = user.settings?.appearOnUserSearch ?: true
        val userSearch = SettingStatefulItem.UserSearch(appearOnUserSearchTitle, appearOnUserSearch)
        advancedSettings += userSearch

        // delete account
        val deleteAccountTitle = remoteConfig.getString("delete_account_cta")
        val deleteAccount = SettingStatelessItem.DeleteAccount(deleteAccountTitle)
        advancedSettings += deleteAccount

        // The whole list is replaced on every emission rather than patched item by item.
        advancedSettingsLD.value = advancedSettings
    }

    fun deleteAccount() = launch {
        withProgress {
            authRepository.deleteAccount()
            analytics.log(AnalyticsEvent.AccountDeleted)
        }
        // Runs only after the withProgress block has returned, following deletion and the
        // analytics log.
        onAccountDeletedLD.call()
    }

    override fun onError(exception: Throwable): Job = launch {
        // Re-authorization failures are posted with the exception itself; any other error falls
        // through to the base handling.
        if (exception is ReAuthorizationRequiredException) {
            reAuthorizationRequiredLD.call(exception)
        } else {
            super.onError(exception)
        }
    }

}
