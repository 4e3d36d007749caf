/*
 * Contract for creating shareable invite links and for reading invite data back out of a link's
 * JSON parameters. The is-checks tell a caller which handle method can read a given parameter
 * object, and link creation suspends until a URL or a failure arrives.
 */
package app.sybelio.android.model.dynamic_links

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User

import org.json.JSONObject

interface DynamicLinksManager {

    suspend fun createInviteLink(
        user: User,
        target: ShareTarget,
        feature: ShareableEvent,
        settings: ForceInviteSettings?,
    ): String?

    suspend fun handleInviteLink(params: JSONObject): InviteLink

    suspend fun handleGroupInviteLink(params: JSONObject): GroupInviteLink

    suspend fun isInviteLink(params: JSONObject): Boolean

    suspend fun isGroupInviteLink(params: JSONObject): Boolean

}
