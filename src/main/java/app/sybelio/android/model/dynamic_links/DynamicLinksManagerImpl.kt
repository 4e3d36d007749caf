/*
 * Builds Branch short links for user invites and parses incoming link parameters back into invite
 * objects. createInviteLink takes its title, description and image from ForceInviteSettings when
 * present and from remote config strings otherwise, then turns Branch's callback into a suspending
 * result. The handle methods read their keys with JSONObject.getString, so callers check the
 * matching is-method first, testing for a group link before a plain invite.
 */
package app.sybelio.android.model.dynamic_links

import android.content.Context

import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.exception.DynamicLinkException
import app.sybelio.android.model.remote_config.RemoteConfig

import app.sybelio.android.utils.extensions.getPushMessage

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.PrefHelper
import io.branch.referral.util.LinkProperties

import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject
import app.sybelio.android.utils.extensions.replacePlaceHolders

class DynamicLinksManagerImpl(
    private val context: Context,
    private val remoteConfig: RemoteConfig,
    private val analytics: Analytics
) : DynamicLinksManager {

    override suspend fun createInviteLink(
        user: User,
        target: ShareTarget,
        event: ShareableEvent,
        settings: ForceInviteSettings?,
    ): String? = suspendCancellableCoroutine { continuation ->
        val drinkId = user.currentDrinkId ?: 2L
        val currentDrink = remoteConfig.activities.find { drink ->
            drink.id == drinkId
        }

        // The settings title wins. When settings are null, or the placeholder call yields null,
        // the remote config template is filled with the user's display name and the app name.
        val title = settings?.replacePlaceHolders(user, settings.ogTitle) ?: run {
            val appName = remoteConfig.getString("app_name")
            remoteConfig.getString(
                key = "social_param_title",
                args = *arrayOf(Pair("[name]", user.displayName), Pair("[appname]", appName))
            )
        }
        // Gives the push message for the matched activity in the device language, or an empty
        // string when none matched, so the share message never receives null.
        val currentDrinkString = currentDrink
            ?.let { user.getPushMessage(Locale.getDefault().language, it) }
            .orEmpty()
        // Same fallback as the title: use the settings description, or else the remote config
        // share message with the drink text and userNameId.
        val description = settings?.replacePlaceHolders(user, settings.ogDescription) ?: run {
            remoteConfig.getString(
                key = "share_message",
                args = *arrayOf(Pair("[message]", currentDrinkString), Pair("[usernameid]", user.userNameId))
            )
        }

        val buo = BranchUniversalObject().apply {
            setCanonicalIdentifier("i/${user.userNameId}")
            setTitle(title)
            setContentDescription(description)
            // Image priority is the user's high-resolution avatar, then the settings image, then a
            // fixed app icon.
            setContentImageUrl(
                user.highResAvatar
                    ?: settings?.ogImage
                    ?: "https://hopsapp.example/app_icon.png"
            )
        }

        val lp = LinkProperties().apply {
            setChannel(target.name)
            setFeature(event.name)
            settings?.campaign?.let { campaign -> setCampaign(campaign) }
            // These control parameters ride on the link. userNameId and displayName are the keys
            // that isInviteLink and handleInviteLink read back when the link is opened.
            addControlParameter("userNameId", user.userNameId)
            addControlParameter("displayName", user.displayName)
            addControlParameter("\$desktop_deepview", "og-tags-deepview")
            addControlParameter("\$ios_deepview", "og-tags-deepview")
            addControlParameter("\$android_deepview", "og-tags-deepview")
            // Localized overrides are looked up by the device language code. With no settings, or
            // no entry for that language, null is passed, while html_title falls back to the
            // computed title.
            addControlParameter(
                "branch_title",
                settings?.branchTitle?.let { it.get(Locale.getDefault().language) }
            )
            addControlParameter(
                "branch_desc",
                settings?.branchDesc?.let { it.get(Locale.getDefault().language) }
            )
            addControlParameter(
                "branch_cta",
                settings?.branchCta?.let { it.get(Locale.getDefault().language) }
            )
            addControlParameter(
                "html_title",
                settings?.htmlTitle?.let { it.get(Locale.getDefault().language) } ?: title
            )
        }
        // Resumes the coroutine with the URL, which may be null, or logs the Branch error to
        // analytics and fails the coroutine with DynamicLinkException.
        val onLinkCreate = object : Branch.BranchLinkCreateListener {
            override fun onLinkCreate(url: String?, error: BranchError?) {
                if (error == null) {
                    // Checking isActive avoids resuming a cancelled or already resumed
                    // continuation; a second resume would throw.
                    if (continuation.isActive) {
                        continuation.resume(url)
                    }
                } else {
                    val message = error.message
                    if (continuation.isActive) {
                        analytics.log(AnalyticsEvent.BranchIoLinkCreationError(message))
                        continuation.resumeWithException(DynamicLinkException(message))
                    }
                }
            }
        }
        // With Branch tracking disabled the link is built synchronously
        when (PrefHelper.getInstance(context).getBool("bnc_tracking_state")) {
            // The synchronous path calls the same listener with a null error, so both paths finish
            // the coroutine the same way.
            true -> onLinkCreate.onLinkCreate(buo.getShortUrl(context, lp), null)
            false -> buo.generateShortUrl(context, lp, onLinkCreate)
        }
    }

    /**
     * getString throws JSONException when a key is absent, so this relies on isInviteLink having
     * returned true.
     */
    override suspend fun handleInviteLink(params: JSONObject): InviteLink {
        val userNameId = params.getString("userNameId")
        val displayName = params.getString("displayName")
        return InviteLink(
            userNameId = userNameId,
            displayName = displayName
        )
    }

    override suspend fun handleGroupInviteLink(params: JSONObject): GroupInviteLink {
        val groupId = params.getString("groupId")
        val groupDisplayName = params.getString("groupDisplayName")
        val userNameId = params.getString("userNameId")
        val displayName = params.getString("displayName")
        return GroupInviteLink(
            groupId = groupId,
            groupDisplayName = groupDisplayName,
            userNameId = userNameId,
            displayName = displayName
        )
    }

    override suspend fun isInviteLink(params: JSONObject): Boolean {
        return params.has("userNameId") && params.has("displayName")
    }

    override suspend fun isGroupInviteLink(params: JSONObject): Boolean {
        // Requires the two invite keys plus both group keys, so every group link also passes
        // isInviteLink.
        return params.has("userNameId") && params.has("displayName") && params.has("groupId") && params.has("groupDisplayName")
    }

}
