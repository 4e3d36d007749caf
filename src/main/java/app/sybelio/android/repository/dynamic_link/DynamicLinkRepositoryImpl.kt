/*
 * Sorts incoming dynamic-link JSON into group invites or personal invites and stores the result in
 * Preferences, which then backs the has, fetch and clear methods. QR generation is passed straight
 * to the QR code manager. Both link builders go through the dynamic-links manager:
 * createInviteLink always targets Snapchat with settings from the caller, while createShareLink
 * looks up the signed-in user and the remote non-Snapchat config itself and also builds the share
 * text. A null link from the manager becomes an IllegalStateException.
 */
package app.sybelio.android.repository.dynamic_link

import android.graphics.Bitmap
import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.dynamic_links.DynamicLinksManager
import app.sybelio.android.model.qr_code.QRCodeManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.extensions.replace
import org.json.JSONObject
import java.util.Locale

class DynamicLinkRepositoryImpl(

    private val databaseManager: DatabaseManager,
    private val authManager: AuthManager,
    private val dynamicLinksManager: DynamicLinksManager,
    private val qrCodeManager: QRCodeManager,
    private val preferences: Preferences,
    private val remoteConfig: RemoteConfig

) : DynamicLinkRepository {

    override suspend fun handleDynamicLink(json: JSONObject) {
        // The group check runs first, so JSON that passes both checks is saved as a group invite;
        // JSON that matches neither is ignored and nothing is saved.
        when {
            dynamicLinksManager.isGroupInviteLink(json) -> {
                val groupInviteLink = dynamicLinksManager.handleGroupInviteLink(params = json)
                preferences.saveGroupInviteLink(groupInviteLink)
            }
            dynamicLinksManager.isInviteLink(json) -> {
                val inviteLink = dynamicLinksManager.handleInviteLink(params = json)
                preferences.saveInviteLink(inviteLink)
            }
        }
    }

    override suspend fun hasInviteLink(): Boolean {
        return preferences.inviteLink != null
    }

    override suspend fun hasGroupInviteLink(): Boolean {
        return preferences.groupInviteLink != null
    }

    override suspend fun generateQR(content: String): Bitmap {
        return qrCodeManager.generateQR(content)
    }

    override suspend fun clearInviteLink() {
        preferences.clearInviteLink()
    }

    override suspend fun clearGroupInviteLink() {
        preferences.clearGroupInviteLink()
    }

    override suspend fun fetchInviteLink(): InviteLink {
        // Throws IllegalStateException when nothing is stored, so callers can test hasInviteLink
        // first; fetchGroupInviteLink below follows the same rule with hasGroupInviteLink.
        return preferences.inviteLink ?: throw IllegalStateException()
    }

    override suspend fun fetchGroupInviteLink(): GroupInviteLink {
        return preferences.groupInviteLink ?: throw IllegalStateException()
    }

    override suspend fun createInviteLink(
        user: User,
        shareableEvent: ShareableEvent,
        snapchatSettings: ForceInviteSettings.Snapchat
    ): String {
        // The target is fixed to ShareTarget.Snapchat, whatever event is being shared.
        return dynamicLinksManager.createInviteLink(
            user,
            ShareTarget.Snapchat,
            shareableEvent,
            snapchatSettings
        ) ?: throw IllegalStateException()
    }

    override suspend fun createShareLink(
        target: ShareTarget,
        shareableEvent: ShareableEvent
    ): String {
        // The user comes from the database by the signed-in UID instead of being passed in by the
        // caller.
        val userId = authManager.getUserUID()
        val user = databaseManager.fetchUser(userId)
        // This one config supplies both the settings for the link and the optional share text.
        val snapchatSettings = remoteConfig.forceNonSnapchatConfig
        val shareLink = dynamicLinksManager.createInviteLink(
            user,
            target,
            shareableEvent,
            snapchatSettings
        ) ?: throw IllegalStateException()

        // Localized share text from the config, else the default remote template
        val text = snapchatSettings.shareText
            ?.getLocalizedText(Locale.getDefault().language)
            ?.replace(
                "[link]" to shareLink,
                "[username]" to user.userNameId,
            )
            ?: remoteConfig.getString(
                key = "share_copy_paste_link_template",
                args = *arrayOf(
                    "[link]" to shareLink,
                    "[usernameid]" to user.userNameId,
                )
            )

        // The two placeholder sets differ: the config text fills [username], the remote template
        // fills [usernameid], and both get userNameId, while [link] gets the created link in each
        // case.
        return text
    }

}
