/*
 * Answers settings queries mostly from remote config, plus a main-screen liveness flag held in the
 * state manager. fetchRemoteConfig fetches the config first and then reads the activity list
 * through getActivities. On its first completed pass it also caches every activity image. It
 * records that pass in preferences, so later fetches skip the image caching.
 */
package app.sybelio.android.repository.settings

import app.sybelio.android.core.preference.Preferences
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.entity.User
import app.sybelio.android.model.bitmap.ImageManager
import app.sybelio.android.model.remote_config.RemoteConfig
import app.sybelio.android.model.state.StateManager
import java.util.Locale

class SettingsRepositoryImpl(
    private val remoteConfig: RemoteConfig,
    private val imageManager: ImageManager,
    private val stateManager: StateManager,
    private val preferences: Preferences
) : SettingsRepository {

    override fun isRemoteConfigFetched() = remoteConfig.isRemoteConfigFetched

    override suspend fun fetchRemoteConfig(user: User?) {
        remoteConfig.fetchRemoteConfig()
        // If a cache call throws before the flag is saved, the flag stays unset and the next fetch
        // repeats the caching.
        if (!preferences.isActivitiesImagesCached) {
            getActivities(user).forEach { activityType ->
                imageManager.cache(activityType.imageUrl)
            }
            preferences.saveActivitiesImagesCached(true)
        }
    }

    override suspend fun fetchCountries() = remoteConfig.fetchCountries()

    /**
     * Matching is an exact, case-sensitive comparison of codes, for example "DE". When nothing
     * matches, the entry whose code is "US" is returned. If that entry is also absent, first
     * throws NoSuchElementException.
     */
    override suspend fun findCountry(countryCode: String): Country {
        val countries = remoteConfig.fetchCountries()
        return countries.firstOrNull { it.code == countryCode }
            ?: countries.first { it.code == Locale.US.country }
    }

    override suspend fun createSettings(user: User, event: ShareableEvent) = when (event) {
        ShareableEvent.FriendList -> remoteConfig.getSnapchatShareConfig(ShareableMoment.FriendList, user)
        ShareableEvent.AddFriend -> remoteConfig.getSnapchatShareConfig(ShareableMoment.AddFriend, user)
        // On first open, a remote flag chooses between two forced-share moments.
        ShareableEvent.FirstOpen -> {
            val force = if (remoteConfig.isShowShareSnapchatForce2) ShareableMoment.Force2
                else ShareableMoment.Force
            remoteConfig.getSnapchatShareConfig(force, user)
        }
    }

    override fun isMainScreenAlive(): Boolean {
        return stateManager.isMainScreenAlive
    }

    override fun setMainScreenAlive(isAlive: Boolean) {
        stateManager.isMainScreenAlive = isAlive
    }

    /**
     * A user's custom name for the activity id wins. Otherwise the display name for the device
     * language is used, falling back to English when the language has no entry.
     */
    override fun getActivities(user: User?) = remoteConfig.activities.map { activity ->
        val name = user?.customActivityNames?.get(activity.id)
            ?: activity.displayName.getLocalizedText(Locale.getDefault().language)
        // copy replaces only the name, so the id, image URL and other fields come unchanged from
        // remote config.
        activity.copy(name = name)
    }

    override fun getDrinkSessionSeconds() = remoteConfig.drinkSessionSeconds

}
