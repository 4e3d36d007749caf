/*
 * Declares the profile operations for the current user. These are reads, live flows of the user,
 * handled suggestions and preferences, and suspend writes for settings, names, avatar, friends and
 * build number. The two non-suspending overloads judge whether an activity session is active at a
 * given timestamp.
 */
package app.sybelio.android.repository.profile

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.Flow

interface ProfileRepository {
    /**
     * Unlike most members this is not suspend, so it can be called outside a coroutine.
     */
    fun userUID(): String
    /**
     * This takes an explicit avatar URL, null when none was uploaded.
     */
    suspend fun changeAvatar(url: String?, avatarSource: AvatarSource)
    suspend fun changeCustomActivityName(activityType: ActivityType, name: String)
    suspend fun changeFriendNotification(friendUid: String, enable: Boolean)
    suspend fun changeName(name: String)
    suspend fun fetchUser(): User
    suspend fun subscribeOnHandledSuggestions(): Flow<List<Suggestion>>
    /**
     * Takes the whole User rather than only an id, together with the chosen action.
     */
    suspend fun handleSuggestion(user: User, suggestionAction: SuggestionAction)
    suspend fun setAppearSuggestedFriends(appearSuggestedFriends: Boolean)
    suspend fun setAppearUserSearch(appearUserSearch: Boolean)
    suspend fun setCheckInMapOptions(checkInType: CheckInType)
    suspend fun setGhostModeIsOn(ghostModeIsOn: Boolean)
    suspend fun skipUploadAvatar()
    /**
     * Elements are nullable, so collectors must handle a null user; subscribeOnPreferences
     * likewise emits nullable values.
     */
    suspend fun subscribeOnUserUpdates(): Flow<User?>
    fun isActivitySessionActive(user: User, timestamp: Long): Boolean
    /**
     * The history may be null here, and the implementation decides the result for null.
     */
    fun isActivitySessionActive(locationHistory: LocationHistory?, timestamp: Long): Boolean
    suspend fun updateBuild(currentBuild: Int)
    suspend fun updatePreselectedGroupIds(updatedPreselectedGroupIds: List<String>)
    suspend fun updateSnapchatSelfieUrl(user: SnapchatUser)
    suspend fun updateTaggedFriendUids(taggedFriendUids: List<String>)
    suspend fun subscribeOnPreferences(): Flow<Preferences?>
    /**
     * Returns nothing, so a rejected name can reach the caller only as a thrown exception.
     */
    suspend fun verifyName(name: String)
}
