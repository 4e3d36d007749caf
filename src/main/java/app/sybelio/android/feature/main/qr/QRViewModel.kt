/*
 * Drives the QR screen: on creation it loads the current user, publishes it, then builds an
 * add-friend invite link on the IO dispatcher and publishes it as a QR bitmap. Scanned text is
 * routed by handleScanResults, where a valid URL is forwarded through linkLD and any other text is
 * treated as a user name id that gets a friend request and a push. isRequestInProgress gates
 * scans, so only one scan is processed at a time.
 */
package app.sybelio.android.feature.main.qr

import android.app.Application
import android.graphics.Bitmap
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.lib.Event
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QRViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository,
    private val friendRepository: FriendRepository,
    private val notificationRepository: NotificationRepository,
    private val settingsRepository: SettingsRepository,
    private val dynamicLinkRepository: DynamicLinkRepository
) : BaseViewModel(applicationContext) {

    val userLD = MutableLiveData<User>()
    val qrCodeLD = MutableLiveData<Bitmap>()
    val linkLD = MutableLiveData<Event<String?>>()
    val sentFriendRequestLD = MutableLiveData<Event<Unit?>>()

    /**
     * Set when a scan starts and cleared on success right away, or 2000 ms after a failure; while
     * it is true, new scans are dropped.
     */
    private var isRequestInProgress: Boolean = false

    init {
        launch(Dispatchers.Main) {
            val user = withContext(Dispatchers.IO) {
                profileRepository.fetchUser()!!
            }
            userLD.value = user

            // Each step feeds the next: settings built from the user go into the invite link, and
            // that link is what the QR bitmap encodes.
            val qrCode = withContext(Dispatchers.IO) {
                val settings = settingsRepository.createSettings(user, ShareableEvent.AddFriend)
                val link = dynamicLinkRepository.createInviteLink(user, ShareableEvent.AddFriend, settings)
                dynamicLinkRepository.generateQR(link)
            }
            qrCodeLD.value = qrCode
        }
    }

    private suspend fun sendFriendRequest(userNameId: String) {
        // The push is built and sent only after this call returns without throwing.
        friendRepository.sendFriendRequest(userNameId)
        val payload = PushNotificationPayloadHelper.createFriendRequestPayload(
            remoteConfig = remoteConfig,
            user = userLD.value ?: profileRepository.fetchUser()!!,
            potentialFriend = friendRepository.fetchFriendByUserNameId(userNameId),
            pushType = PushType.FriendRequest
        )
        notificationRepository.sendPush(payload)
    }

    fun handleScanResults(data: String) {
        // A scan while a request runs or during the cooldown is ignored.
        if (isRequestInProgress) return
        // Runs only when the coroutine fails, so the cooldown applies to failed scans and not to
        // successful ones.
        val handler = CoroutineExceptionHandler { _, exception ->
            onError(exception)
            // Allow scanning again after a short cooldown
            launch(Dispatchers.IO) {
                delay(2000L)
                isRequestInProgress = false
            }
        }
        launch(handler) {
            isRequestInProgress = true
            withProgress {
                // Text that URLUtil accepts as a URL is only forwarded; everything else is sent as
                // a user name id.
                if (URLUtil.isValidUrl(data)) {
                    linkLD.postValue(Event(data))
                } else {
                    sendFriendRequest(data)
                    sentFriendRequestLD.postValue(Event(Unit))
                }
            }
            // Reached only when no exception was thrown; on failure the handler resets the flag
            // instead.
            isRequestInProgress = false
        }
    }
}
