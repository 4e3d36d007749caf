/*
 * Asks the dynamic link repository for a share link for the event with the target fixed to
 * ShareTarget.WhatsApp, and returns that link.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent

internal class WhatsAppShareBlock(
    private val viewModel: MainViewModel,
    private val event: ShareableEvent,
) {
    public suspend fun run(): String {
        return viewModel.dynamicLinkRepository.createShareLink(ShareTarget.WhatsApp, event)
    }
}
