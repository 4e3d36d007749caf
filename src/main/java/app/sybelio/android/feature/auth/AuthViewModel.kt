/*
 * Drives the sign-in flow: on creation it picks the auth page from the stored login, name and
 * avatar state, and looks up the country for the device locale. Invite links arrive as JSON
 * properties and are handed to the dynamic-link repository. They are then read back and published
 * as one-shot events. Pages and other results reach the UI through the LiveData fields.
 */
package app.sybelio.android.feature.auth

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.snapchat.SnapchatRepository
import app.sybelio.android.utils.lib.Event
import app.sybelio.android.utils.extensions.call
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AuthViewModel(
    applicationContext: Application,
    val authRepository: AuthRepository,
    val profileRepository: ProfileRepository,
    val snapchatRepository: SnapchatRepository,
    val dynamicLinkRepository: DynamicLinkRepository,
    val settingsRepository: SettingsRepository,
    val resourceRepository: ResourceRepository
) : BaseViewModel(applicationContext) {

    // -- variables
    var phoneNumber: String? = null

    var fileHolder: File? = null

    // -- livedata
    val pageLD = MutableLiveData<AuthPage>()
    val countryItemLD = MutableLiveData<Country>()
    val snapchatUserLD = MutableLiveData<SnapchatUser>()
    val avatarUrlLD = MutableLiveData<String>()

    val inviteLD = MutableLiveData<Event<InviteLink>>()
    val groupInviteLD = MutableLiveData<Event<GroupInviteLink>>()

    val emailWasSentLD = MutableLiveData<Event<Unit>>()


    /**
     * Start is posted at once so observers have a page before the coroutine reads login state; the
     * later post replaces it.
     */
    init {
        updatePage(AuthPage.Start)
        launch {
            // Checks run in order, so a missing name wins over a missing avatar: a logged-in user
            // with a name but no avatar gets Avatar.
            val page = when {
                authRepository.isUserLogged() && !authRepository.isNameSet() -> AuthPage.Name
                authRepository.isUserLogged() && !authRepository.isAvatarSet() -> AuthPage.Avatar
                authRepository.isUserLogged() -> AuthPage.Finish
                else -> AuthPage.Start
            }
            updatePage(page)

            val countryCode = Locale.getDefault().country
            updateCountryCode(countryCode)
        }
    }

    fun handleInvitingLink(linkProperties: JSONObject?) = launch(Dispatchers.Main) {
        // A null properties object does nothing; otherwise the link is handed over first so
        // proceedInviteLinks can find it.
        linkProperties?.let {
            dynamicLinkRepository.handleDynamicLink(it)
            proceedInviteLinks()
        }
    }

    override fun onError(exception: Throwable) = launch {
        super.onError(exception)
    }

    /**
     * Process received dynamic links for group or regular invites.
     * */
    fun proceedInviteLinks() = launch(Dispatchers.Main) {
        // A group invite takes precedence; a regular invite is checked only when no group invite
        // is present.
        if (dynamicLinkRepository.hasGroupInviteLink()) {
            val groupInviteLink = withContext(Dispatchers.IO) { dynamicLinkRepository.fetchGroupInviteLink() }
            // Emits only when the fetched link differs from the content already held, so repeated
            // handling does not deliver the same invite twice.
            if (groupInviteLD.value?.content != groupInviteLink) {
                groupInviteLD.call(groupInviteLink)
            }
        } else if (dynamicLinkRepository.hasInviteLink()) {
            val inviteLink = withContext(Dispatchers.IO) { dynamicLinkRepository.fetchInviteLink() }
            if (inviteLD.value?.content != inviteLink) {
                inviteLD.call(inviteLink)
            }
        }
    }

    fun updateCountryCode(countryCode: String) = launch {
        // The lookup runs on the IO dispatcher, and the result is assigned once control returns.
        countryItemLD.value = withContext(Dispatchers.IO) { findCountryBlock(countryCode) }
    }

    fun updatePage(page: AuthPage) {
        // postValue allows calls from any thread; when several posts land before the main thread
        // runs, observers see only the last page.
        pageLD.postValue(page)
    }

}
