/*
 * Profile repository that binds the signed-in user's UID from authManager to reads, writes and
 * live subscriptions in databaseManager, with one name check sent through networkManager. Almost
 * every method asks for the UID at call time, so each call acts on whoever authManager reports
 * then. The preferences stream is reshaped by a remote config flag. Activity-session checks
 * compare a stored timestamp against the current clock.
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
import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.utils.helpers.Logger

import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.util.Date

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Keeps no state besides the four injected collaborators, so repeated calls re-read the UID and
 * remote data each time.
 */
class ProfileRepositoryImpl(
    private val remoteConfig: RemoteConfig,
    private val authManager: AuthManager,
    private val networkManager: NetworkManager,
    private val databaseManager: DatabaseManager
): ProfileRepository {

    override fun userUID() = authManager.getUserUID()

    override suspend fun fetchUser(): User {
        // Besides returning the user, it sets the Crashlytics user id and a displayName key, so
        // later crash reports carry this identity. changeCustomActivityName also goes through here
        // and triggers the same tagging.
        return databaseManager.fetchUser(authManager.getUserUID()).also {
            Firebase.crashlytics.apply {
                setUserId(it.userNameId)
                setCustomKey("displayName", it.displayName)
            }
        }
    }

    /**
     * Each emitted user is logged before it reaches the collector. The values themselves pass
     * through unchanged.
     */
    override suspend fun subscribeOnUserUpdates() = databaseManager.subscribeOnUserUpdates(authManager.getUserUID()).onEach { user ->
        Logger.user(user)
    }

    override suspend fun subscribeOnPreferences(): Flow<Preferences> {
        return databaseManager.subscribeOnPreferences(authManager.getUserUID()).map { preferences ->
            if (!remoteConfig.isPublicCheckinsActive) {
                preferences.copy(preselectedGroupIds = preferences.preselectedGroupIds?.filter {
                    it != "public"
                })
            } else {
                preferences
            }
        }
    }

    override suspend fun verifyName(value: String) {
        networkManager.verifyName(value)
    }

    override suspend fun changeName(value: String) {
        databaseManager.setDisplayName(authManager.getUserUID(), value)
    }

    override suspend fun changeAvatar(url: String?, source: AvatarSource) {
        databaseManager.setAvatar(authManager.getUserUID(), url, source)
    }

    override suspend fun changeFriendNotification(userId: String, isMuted: Boolean) {
        // isMuted true turns notifications off for that friend, and false turns them back on.
        when (isMuted) {
            true -> databaseManager.updateFriendNotificationOff(authManager.getUserUID(), userId)
            false -> databaseManager.updateFriendNotificationOn(authManager.getUserUID(), userId)
        }
    }

    override suspend fun skipUploadAvatar() {
        databaseManager.skipUploadAvatar(authManager.getUserUID())
    }

    override fun isActivitySessionActive(locationHistory: LocationHistory?, locationTimeout: Long): Boolean {
        // A null history or a null timestamp counts as inactive. Otherwise the session is active
        // until the timeout passes.
        return locationHistory?.currentLocationTimestamp != null
                && !isActivitySessionIsOver(locationHistory.currentLocationTimestamp!!, locationTimeout)
    }

    override fun isActivitySessionActive(user: User, locationTimeout: Long): Boolean {
        return user.currentLocationTimestamp != null
                && !isActivitySessionIsOver(user.currentLocationTimestamp!!, locationTimeout)
    }

    override suspend fun updateSnapchatSelfieUrl(snapchatUser: SnapchatUser) {
        // A null selfieUrl is passed on as an empty string.
        databaseManager.setSelfieUrl(authManager.getUserUID(), snapchatUser.selfieUrl.orEmpty())
    }

    override suspend fun setAppearUserSearch(value: Boolean) {
        databaseManager.setAppearUserSearch(authManager.getUserUID(), value)
    }

    override suspend fun setAppearSuggestedFriends(value: Boolean) {
        databaseManager.setAppearSuggestedFriends(authManager.getUserUID(), value)
    }

    override suspend fun changeCustomActivityName(activityTypeId: ActivityType, customName: String) {
        // Read-modify-write: the whole map is rebuilt from the fetched user and written back. Keys
        // become strings, so existing {1: "Run"} with id 2 and "Swim" gives {"1": "Run", "2":
        // "Swim"}. Reusing an id replaces its name.
        val user = fetchUser()

        // Convert existing map (if any) into MutableMap<String, String>
        val mapForFirestore: MutableMap<String, String> = user.customActivityNames
            ?.entries.orEmpty()
            .associate { (k, v) -> k.toString() to v }
            .toMutableMap()

        // Upsert current selection
        mapForFirestore[activityTypeId.id.toString()] = customName

        // Takes the fetched user object rather than the UID.
        databaseManager.setCustomActivityNames(forUser = user, customActivityNames = mapForFirestore)
    }

    override suspend fun updatePreselectedGroupIds(preselectedGroupIds: List<String>) {
        databaseManager.updatePreselectedGroupIds(authManager.getUserUID(), preselectedGroupIds)
    }

    override suspend fun setGhostModeIsOn(value: Boolean) {
        databaseManager.setGhostModeIsOn(authManager.getUserUID(), value)
    }

    override suspend fun updateTaggedFriendUids(friendUids: List<String>) {
        databaseManager.updateTaggedFriendUids(authManager.getUserUID(), friendUids)
    }

    override suspend fun setCheckInMapOptions(value: CheckInType) {
        databaseManager.setCheckInMapOptions(authManager.getUserUID(), value)
    }

    override suspend fun updateBuild(build: Int) {
        databaseManager.updateBuild(userId = authManager.getUserUID(), build = build)
    }

    override suspend fun handleSuggestion(user: User, action: SuggestionAction) {
        // Records the action on the suggested user against the current UID.
        databaseManager.handleSuggestion(authManager.getUserUID(), user, action)
    }

    override suspend fun subscribeOnHandledSuggestions(): Flow<List<Suggestion>> {
        return databaseManager.subscribeOnHandledSuggestions(authManager.getUserUID())
    }

    // True when more than locationTimeout seconds have passed since the given timestamp
    fun isActivitySessionIsOver(timestamp: Timestamp, locationTimeout: Long): Boolean {
        // Compares whole seconds only, and the difference must be strictly greater than the
        // timeout. With a stored 1000 s, now 1400 s and a timeout of 300, the gap of 400 means
        // over. A gap of exactly 300 still counts as active.
        return Timestamp(Date()).seconds - timestamp.seconds > locationTimeout
    }
}
