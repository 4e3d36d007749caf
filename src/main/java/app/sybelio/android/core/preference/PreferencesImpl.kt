/*
 * Implements the preference contract on one private SharedPreferences file, with every value
 * stored under a fixed string key. Getters read the file on each access, so there is no cached
 * copy to keep in sync. Setters go through the core-ktx edit block, which applies changes
 * asynchronously by default. Invite links are stored as JSON strings through one shared Gson
 * instance, id lists as string sets, and times as epoch milliseconds with -1 meaning unset.
 */
package app.sybelio.android.core.preference

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.GroupInviteLink
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.RateAppAnswer

import com.google.gson.Gson

import java.util.Date
import java.util.concurrent.TimeUnit

class PreferencesImpl(context: Context) : Preferences {

    private val preferences: SharedPreferences = context.getSharedPreferences(
        "preferences",
        Context.MODE_PRIVATE
    )

    private val gson = Gson()

    override val verificationId: String?
        get() = preferences.getString("verification_id", null)

    override val email: String?
        get() = preferences.getString("email", null)

    override val authType: AuthType
        get() = AuthType.instanceByType(preferences.getString("auth_type", null))

    override val isActivitiesImagesCached: Boolean
        get() = preferences.getBoolean("activities_images_cached", false)

    /**
     * The ids are stored as a set, so duplicates collapse on save and the order of the returned
     * list may differ from the order that was saved.
     */
    override val contactMatchPushesIds: List<String>?
        get() = preferences.getStringSet("contact_matches", null)?.map { it }

    override val joinedGroupIds: List<String>?
        get() = preferences.getStringSet("joined_group_ids", null)?.map { it }

    override val inviteLink: InviteLink?
        get() {
            // A missing key returns null without calling Gson.
            val inviteLinkJson = preferences.getString("invite_link", null) ?: return null
            return gson.fromJson(inviteLinkJson, InviteLink::class.java)
        }

    override val groupInviteLink: GroupInviteLink?
        get() {
            val inviteLinkJson = preferences.getString("group_invite_link", null) ?: return null
            return gson.fromJson(inviteLinkJson, GroupInviteLink::class.java)
        }

    override fun saveContactMatchPushesIds(ids: List<String>?) {
        preferences.edit {
            // A null list stores null, which SharedPreferences treats as removing the key, so the
            // getter then returns null.
            putStringSet("contact_matches", ids?.toSet())
        }
    }

    override fun saveJoinedGroupIds(ids: List<String>?) {
        preferences.edit {
            putStringSet("joined_group_ids", ids?.toSet())
        }
    }

    override fun saveInviteLink(inviteLink: InviteLink) {
        preferences.edit {
            putString("invite_link", gson.toJson(inviteLink))
        }
    }

    override fun saveGroupInviteLink(inviteLink: GroupInviteLink) {
        preferences.edit {
            putString("group_invite_link", gson.toJson(inviteLink))
        }
    }

    override fun clearInviteLink() {
        preferences.edit {
            remove("invite_link")
        }
    }

    override fun clearGroupInviteLink() {
        preferences.edit {
            remove("group_invite_link")
        }
    }

    override fun saveVerificationId(id: String) {
        preferences.edit {
            putString("verification_id", id)
        }
    }

    override fun saveEmail(emailAddress: String?) {
        preferences.edit {
            putString("email", emailAddress)
        }
    }

    override fun saveAuthType(authType: AuthType) {
        preferences.edit {
            putString("auth_type", authType.type)
        }
    }

    override fun isDismissedRequest(userUID: String): Boolean {
        // With no saved set nothing has been dismissed yet, so every id returns false.
        val dismissedIds = preferences.getStringSet("dismissed_request_ids", null)
        return dismissedIds?.contains(userUID) ?: false
    }

    override fun saveDismissedRequest(userUID: String?) {
        // New id first, then the previously dismissed ones
        val dismissedIds = buildSet {
            add(userUID)
            // The stored set is copied rather than modified, because SharedPreferences does not
            // allow editing the instance it returns. A repeated id collapses into the existing
            // entry.
            preferences.getStringSet("dismissed_request_ids", null)?.let { addAll(it) }
        }
        preferences.edit {
            putStringSet("dismissed_request_ids", dismissedIds)
        }
    }

    override fun saveActivitiesImagesCached(isCached: Boolean) {
        preferences.edit {
            putBoolean("activities_images_cached", isCached)
        }
    }

    override fun clear() {
        preferences.edit {
            // Inside the edit block this resolves to Editor.clear, which wipes every key in the
            // file, including dismissed ids and the rate answer.
            clear()
        }
    }

    override fun saveRateAppAnswer(rateAppAnswer: RateAppAnswer) {
        preferences.edit {
            putInt("rate_app_answer", rateAppAnswer.id)
            // The answer and its time are written in one edit, so the expiry check reads a time
            // that belongs to this answer.
            putLong("rate_app_answer_time", System.currentTimeMillis())
        }
    }

    override val rateAppAnswer: RateAppAnswer
        get() {
            val answer = RateAppAnswer.instanceFromId(preferences.getInt("rate_app_answer", -1))
            val previousTime = preferences.getLong("rate_app_answer_time", -1)
            // A "later" answer counts as undefined again after three days
            val isExpired = TimeUnit.DAYS.toMillis(3) + previousTime < System.currentTimeMillis()
            // Example: Later saved at time T stays Later until T plus 259,200,000 ms. One
            // millisecond after that it reads back as Undefined, while other answers never expire.
            return if (answer == RateAppAnswer.Later && isExpired)
                RateAppAnswer.Undefined
            else
                answer
        }

    override val forceInviteHandleTime: Date?
        get() {
            val forceInviteHandle = preferences.getLong("force_invite_handle", -1)
            // -1 is the unset value, so a saved date of exactly -1 ms would read back as null.
            return if (forceInviteHandle == -1L) null else Date(forceInviteHandle)
        }

    override fun saveForceInviteHandleTime(date: Date) {
        preferences.edit { putLong("force_invite_handle", date.time) }
    }

    override fun saveSingUpTime(date: Date) {
        // Stored as epoch milliseconds under its own key. clear removes it along with everything
        // else.
        preferences.edit { putLong("sign_up_date", date.time) }
    }

}
