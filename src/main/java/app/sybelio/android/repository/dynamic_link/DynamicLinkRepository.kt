/*
 * Declares the suspend operations behind dynamic links: capturing incoming link JSON, checking,
 * reading and clearing the saved invite and group invite links, rendering content as a QR bitmap,
 * and building invite or share link strings.
 */
package app.sybelio.android.repository.dynamic_link

import android.graphics.Bitmap
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import org.json.JSONObject

interface DynamicLinkRepository {

    suspend fun handleDynamicLink(json: JSONObject)
    suspend fun hasInviteLink(): Boolean
    suspend fun hasGroupInviteLink(): Boolean

    suspend fun generateQR(content: String): Bitmap

    suspend fun fetchInviteLink(): InviteLink
    suspend fun fetchGroupInviteLink(): GroupInviteLink

    suspend fun clearInviteLink()
    suspend fun clearGroupInviteLink()

    /**
     * Takes the user and Snapchat settings from the caller, whereas createShareLink is given only
     * a target and the event.
     */
    suspend fun createInviteLink(
        user: User,
        shareableEvent: ShareableEvent,
        snapchatSettings: ForceInviteSettings.Snapchat
    ): String

    suspend fun createShareLink(
        target: ShareTarget,
        shareableEvent: ShareableEvent
    ): String
}
