/*
 * Shares an event to Snapchat by finding the user, then building settings, an invite link and a
 * sticker file through the view model's repositories, and passing all of them to the Snapchat
 * share call.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareableEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SnapchatShareBlock(
    private val viewModel: MainViewModel,
    private val event: ShareableEvent,
) {
    public suspend fun run() {
        // The cached user is used first, and fetchUser runs only when userLD holds null.
        val user = viewModel.userLD.value
            ?: viewModel.profileRepository.fetchUser()
        val snapchatSettings = viewModel.settingsRepository.createSettings(user, event)
        val inviteLink = viewModel.dynamicLinkRepository.createInviteLink(user, event, snapchatSettings)
        val stickerFile = viewModel.snapchatRepository.createStickerFile(user, snapchatSettings)
        // Only the final share call switches to the Main dispatcher, while the earlier steps stay
        // on the caller's context.
        withContext(Dispatchers.Main) {
            viewModel.snapchatRepository.shareToSnapchat(stickerFile, user, snapchatSettings, inviteLink)
        }
    }
}
