/*
 * Loads the current user in the background, publishes it, then builds an add-friend invite link
 * from generated settings and publishes a QR bitmap of that link. A second coroutine collects the
 * shared bus and forwards profile-option clicks to addFriendItemLD. Both coroutines start in init,
 * so observers see no user or QR value until the background steps finish.
 */
package app.sybelio.android.feature.main.profile

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.utils.lib.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
    applicationContext: Application,
    val profileRepository: ProfileRepository,
    val settingsRepository: SettingsRepository,
    val dynamicLinkRepository: DynamicLinkRepository
) : BaseViewModel(applicationContext) {

    val userLD = MutableLiveData<User>()
    val qrCodeLD = MutableLiveData<Bitmap>()
    val addFriendItemLD = MutableLiveData<Event<ProfileOptionItem>>()

    init {
        launch {
            val user = withContext(Dispatchers.IO) {
                // A null result throws here, ending this coroutine before either LiveData gets a
                // value.
                profileRepository.fetchUser()!!
            }
            userLD.value = user
            qrCodeLD.value = withContext(Dispatchers.IO) {
                // Settings come first because the invite link is built from them.
                val settings = settingsRepository.createSettings(
                    user,
                    ShareableEvent.AddFriend
                )
                val link = dynamicLinkRepository.createInviteLink(
                    user,
                    ShareableEvent.AddFriend,
                    settings
                )
                dynamicLinkRepository.generateQR(link)
            }
        }

        launch {
            bus.bus.collect {
                if (it is Clicks.ProfileOption) {
                    val item = it.item
                    // Skips the update once this coroutine has been cancelled.
                    if (isActive) {
                        addFriendItemLD.value = Event(item)
                    }
                }
            }
        }
    }
}
