/*
 * Declares the contract for small persisted settings: each value is read through a property and
 * written or removed by a matching save or clear method, and clear empties them all.
 */
package app.sybelio.android.core.preference

import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.RateAppAnswer

import java.util.Date

interface Preferences {

    val verificationId: String?

    val authType: AuthType

    val email: String?

    val isActivitiesImagesCached: Boolean

    val contactMatchPushesIds: List<String>?

    val rateAppAnswer: RateAppAnswer

    val joinedGroupIds: List<String>?

    val inviteLink: InviteLink?

    val groupInviteLink: GroupInviteLink?

    fun saveContactMatchPushesIds(ids: List<String>?)

    fun saveInviteLink(inviteLink: InviteLink)

    fun clearInviteLink()

    fun saveGroupInviteLink(inviteLink: GroupInviteLink)

    fun clearGroupInviteLink()

    fun saveJoinedGroupIds(ids: List<String>?)

    fun saveVerificationId(id: String)

    fun saveAuthType(authType: AuthType)

    fun saveEmail(emailAddress: String?)

    /**
     * A dismissed request is checked by a non-null user id but saved with a nullable one.
     */
    fun isDismissedRequest(userUID: String): Boolean

    fun saveDismissedRequest(userUID: String?)

    fun saveActivitiesImagesCached(isCached: Boolean)

    fun saveRateAppAnswer(rateAppAnswer: RateAppAnswer)

    fun clear()

    /**
     * Null means no force-invite handle time has been saved yet.
     */
    val forceInviteHandleTime: Date?

    fun saveForceInviteHandleTime(date: Date)

    fun saveSingUpTime(date: Date)

}
