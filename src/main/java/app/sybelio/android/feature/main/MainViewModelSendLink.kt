/*
 * Logs the given analytics event, then routes the share by the chosen item. The QR code item
 * switches the visible page, copy-link copies, WhatsApp has its own path, and the other items
 * share to a target.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.stage.Page

internal fun MainViewModel.sendLink(analyticsEvent: AnalyticsEvent, socialMediaItem: SocialMediaItem, event: ShareableEvent) {
    logEvent(analyticsEvent)
    when (socialMediaItem) {
        is SocialMediaItem.QRCode -> pageLD.value = Page.QR
        is SocialMediaItem.Message -> share(ShareTarget.Messanger, event)
        is SocialMediaItem.FBMessenger -> share(ShareTarget.Facebook, event)
        is SocialMediaItem.CopyLink -> copy(ShareTarget.CopyPaste, event)
        is SocialMediaItem.WhatsApp -> shareWhatsApp(event)
    }
}
