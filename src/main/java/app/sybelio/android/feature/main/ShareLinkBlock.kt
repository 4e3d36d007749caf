/*
 * Wraps one request that asks the view model's dynamic link repository for a share link for the
 * given target and event, and returns that link.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent

internal class ShareLinkBlock(
    private val viewModel: MainViewModel,
    private val target: ShareTarget,
    private val event: ShareableEvent,
) {
    public suspend fun run(): String = viewModel.dynamicLinkRepository.createShareLink(target, event)
}
