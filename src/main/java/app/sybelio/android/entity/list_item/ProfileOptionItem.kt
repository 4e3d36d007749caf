/*
 * Models the rows of a profile options list as a closed set of kinds. Each subclass takes only a
 * display name and fixes its own icon, channel label and arrow flag.
 */
package app.sybelio.android.entity.list_item

import androidx.annotation.DrawableRes
import app.sybelio.android.R
import com.soltevia.adapter.ListItem

/**
 * withForwardArrow defaults to false; only Contacts, SearchByName and QRCode pass true.
 */
sealed class ProfileOptionItem constructor(
    open val name: String,
    @DrawableRes val iconResId: Int,
    val channel: String,
    val withForwardArrow: Boolean = false
): ListItem {

    /**
     * Data-class equality compares only name and the subclass, so two Contacts with the same name
     * are equal but a Snapchat with that name is not.
     */
    data class Contacts(override val name: String) :
        ProfileOptionItem(name, R.drawable.layer_list_groups, "Contacts", true)

    data class Snapchat(override val name: String) :
        ProfileOptionItem(name, R.drawable.layer_list_snapchat, "Snapchat")

    data class SearchByName(override val name: String) :
        ProfileOptionItem(name, R.drawable.layer_list_search, "By name", true)

    data class QRCode(override val name: String) :
        ProfileOptionItem(name, R.drawable.ic_qr_code, "QR Code", true)

    data class CopyLink(override val name: String) :
        ProfileOptionItem(name, R.drawable.ic_copy_link, "Copy Paste")

    data class ShareSheet(override val name: String) :
        ProfileOptionItem(name, R.drawable.layer_list_export, "Android Share Sheet")

    data class WhatsApp(override val name: String) :
        ProfileOptionItem(name, R.drawable.ic_sm_whatsapp, "WhatsApp")

}
