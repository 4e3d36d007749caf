/*
 * Defines the contract for app settings loaded from a remote source: limits, feature flags, URLs,
 * activity lists and localized strings. Only fetchRemoteConfig and fetchCountries suspend; every
 * property and the two lookup functions are plain calls, so they return whatever the
 * implementation holds at the moment they are read.
 */
package app.sybelio.android.model.remote_config

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.MeConfig
import app.sybelio.android.entity.MenuTab
import app.sybelio.android.entity.NonCheckedinReply
import app.sybelio.android.entity.PhotoSettings
import app.sybelio.android.entity.QuickCheckInAction
import app.sybelio.android.entity.SettingForm
import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.entity.User

import java.util.Locale

interface RemoteConfig {
    suspend fun fetchRemoteConfig()

    val maxFriendSuggestions: Long
    val activities: List<ActivityType>
    val quickCheckInAction: QuickCheckInAction
    val photoSettings: PhotoSettings
    val photoLifetimeSeconds: Long
    val drinkSessionSeconds: Long
    val checkinSessionSeconds: Long
    val checkinPushThresholdMinutes: Long
    val forceSnapchatInviteThresholdInDays: Long
    val nonCheckedInDefaultReplies: List<NonCheckedinReply>
    val geekUserIds: List<String>
    val termsUrl: String
    val privacyUrl: String
    val isSnapchatSignupEnabled: Boolean
    val isPhoneSignupEnabled: Boolean
    val isMailSignupEnabled: Boolean
    val teaserImageUrl: String
    val importContactsInfoImageUrl: String
    val settingForms: List<SettingForm>
    val tabBarConfigs: List<MenuTab>
    val meConfig: MeConfig
    val forceNonSnapchatConfig: ForceInviteSettings.NonSnapchat
    val isNewPushMethodEnabled: Boolean
    val isGroupsEnabled: Boolean
    val isSearchVisible: Boolean
    val isPublicCheckinsActive: Boolean
    val isShowShareSnapchatForce2: Boolean

    suspend fun fetchCountries(): List<Country>
    /**
     * Returns the Snapchat invite settings for one shareable moment and user; it does not suspend,
     * so it can be called from non-coroutine code.
     */
    fun getSnapchatShareConfig(shareableMoment: ShareableMoment, user: User): ForceInviteSettings.Snapchat
    /**
     * The language default is evaluated at each call from the device locale, e.g. "en" on an
     * English device. Because args follows a defaulted parameter, callers passing pairs must name
     * them (args = ...) or also pass language, since a positional Pair would land in language.
     */
    fun getString(key: String, language: String = Locale.getDefault().language, vararg args: Pair<String, Any>): String

    val isRemoteConfigFetched: Boolean

    val checkinLottieUrl: String
    val disableSuggestedFriendsWhenSentFriendRequestCountIsAbove: Long
}
