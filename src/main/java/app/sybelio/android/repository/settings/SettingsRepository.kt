package app.sybelio.android.repository.settings

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.User

/**
 * App settings taken from remote config, preferences and in-memory screen state.
 */
interface SettingsRepository {
    /**
     * True once remote config has been fetched.
     */
    fun isRemoteConfigFetched(): Boolean

    /**
     * Fetches remote config and caches activity images once.
     */
    suspend fun fetchRemoteConfig(user: User? = null)

    /**
     * Fetches available countries
     * @return supported countries for current client
     */
    suspend fun fetchCountries(): List<Country>

    /**
     * Finds a country by its ISO 3166 Alpha-2 code, falling back to US
     * @param countryCode
     * @return country for this code
     */
    suspend fun findCountry(countryCode: String): Country

    /**
     * Builds the Snapchat share settings for the given share event and user.
     */
    suspend fun createSettings(user: User, event: ShareableEvent): ForceInviteSettings.Snapchat

    /**
     * Checks if MainScreen is still alive
     */
    fun isMainScreenAlive(): Boolean

    /**
     * Records whether MainScreen is alive; isMainScreenAlive reads it back.
     */
    fun setMainScreenAlive(isAlive: Boolean)

    /**
     * Available activities must be declared remotely
     */
    fun getActivities(user: User?): List<ActivityType>

    /**
     * Drink session length in seconds, as set by remote config.
     */
    fun getDrinkSessionSeconds(): Long
}
