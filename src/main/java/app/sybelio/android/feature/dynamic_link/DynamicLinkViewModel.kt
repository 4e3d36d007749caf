/*
 * Turns incoming links into a logged-in flag that observers read from onUserLoggedLD. Each handler
 * first fetches remote config if it has not been fetched yet. It then processes the link and posts
 * authRepository.isUserSet() as the result. onError also posts that flag, so observers still get a
 * value after a failure.
 */
package app.sybelio.android.feature.dynamic_link

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.AuthType
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.settings.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class DynamicLinkViewModel(
    applicationContext: Application,
    private val dynamicLinkRepository: DynamicLinkRepository,
    val authRepository: AuthRepository,
    private val settingsRepository: SettingsRepository
) : BaseViewModel(applicationContext) {

    val onUserLoggedLD = MutableLiveData<Boolean>()

    /**
     * After the base error handling, this reports the current login state so screens waiting on
     * onUserLoggedLD are not left without a value.
     */
    override fun onError(exception: Throwable) = launch {
        super.onError(exception)
        onUserLoggedLD.value = authRepository.isUserSet()
    }

    fun handleInvitingLink(linkProperties: JSONObject?) = launch {
        onUserLoggedLD.value = withContext(Dispatchers.IO) {
            if (!settingsRepository.isRemoteConfigFetched()) settingsRepository.fetchRemoteConfig()
            // A null properties object skips link handling, but the login state is still reported.
            linkProperties?.let { dynamicLinkRepository.handleDynamicLink(it) }
            authRepository.isUserSet()
        }
    }

    fun signInWithEmailLink(link: String) = launch {
        onUserLoggedLD.value = withProgress {
            if (!settingsRepository.isRemoteConfigFetched()) settingsRepository.fetchRemoteConfig()
            // The e-mail saved when the sign-in link was requested
            preferences.email?.let {
                authRepository.signInWithEmailLink(it, link)
                preferences.saveAuthType(AuthType.Email)
                preferences.saveEmail(null)
            }
            authRepository.isUserSet()
        }
    }
}
