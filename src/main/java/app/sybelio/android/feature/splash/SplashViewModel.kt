/*
 * Drives the splash screen: on creation it fetches remote config while progress is shown, then
 * tells the screen through a LiveData whether the user is logged in. Invite link properties are
 * handed separately to the dynamic link repository.
 */
package app.sybelio.android.feature.splash

import android.app.Application

import androidx.lifecycle.MutableLiveData

import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.settings.SettingsRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class SplashViewModel(
    applicationContext: Application,
    private val authRepository: AuthRepository,
    private val settingsRepository: SettingsRepository,
    private val dynamicLinkRepository: DynamicLinkRepository
) : BaseViewModel(applicationContext) {

    /**
     * Stays unset until the remote config fetch has finished.
     */
    val onUserLoggedLD = MutableLiveData<Boolean>()

    init {
        fetchRemoteSettings()
    }

    fun handleInvitingLink(linkProperties: JSONObject?) {
        launch {
            // A null link is ignored.
            linkProperties?.let {
                dynamicLinkRepository.handleDynamicLink(it)
            }
        }
    }

    private fun fetchRemoteSettings() {
        launch {
            withProgress {
                settingsRepository.fetchRemoteConfig()
            }
            // Runs after withProgress returns, so the login check waits for the config fetch.
            checkUserLogged()
        }
    }

    // The user counts as logged in only once the name and avatar are set as well
    private fun checkUserLogged() {
        launch {
            // The checks run on the IO dispatcher, and && skips the later ones once one returns
            // false.
            onUserLoggedLD.value = withContext(Dispatchers.IO) {
                authRepository.isUserLogged()
                    && authRepository.isNameSet()
                    && authRepository.isAvatarSet()
            }
        }
    }
}
