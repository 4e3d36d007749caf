/*
 * Describes each share destination as a row with a display name, an icon drawable and a fixed
 * channel label. The Facebook Messenger and WhatsApp rows also carry an Android package name, and
 * the other three leave it null.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.DrawableRes

import app.sybelio.android.R

import com.soltevia.adapter.ListItem

/**
 * Only the name varies per instance, because each subclass fixes the icon, channel and package.
 */
sealed class SocialMediaItem(
    open val name: String,
    @DrawableRes val iconResId: Int,
    val channel: String,
    val packageName: String? = null
) : ListItem {

    data class QRCode(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_qr_code, "QR Code")

    data class Message(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_sm_imessage, "Messenge")

    data class FBMessenger(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_sm_fbmessenger, "Facebook Messenger", "com.facebook.orca")

    data class WhatsApp(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_sm_whatsapp, "WhatsApp", "com.whatsapp")

    data class CopyLink(
        override val name: String
    ) : SocialMediaItem(name, R.drawable.ic_copy_link, "Copy Paste")
}
