/*
 * Holds one snapshot of remote configuration values. Each value falls back to the matching default
 * in Environment.RemoteConfig when its constructor argument is omitted, so Config() alone yields
 * the full default set. The companion object defines one string key per property, and asMap pairs
 * each key with that property's value. The key strings spell the property names exactly, so the
 * map and the class stay aligned only while both lists are edited together whenever a property is
 * added, renamed or removed.
 */
package app.sybelio.android.model.remote_config.entity

import app.sybelio.android.core.environment.Environment

/**
 * All properties are vals, so an instance never changes. To override selected values, use copy,
 * which builds a new instance with its own asMap. Structured settings such as translations,
 * activities or tabBarConfig are kept as raw strings, and nothing here parses them. Durations and
 * counts are Longs in the unit their names give, for example seconds for checkinSessionSeconds and
 * days for forceSnapchatInviteThresholdInDays.
 */
data class Config(
    val publicCheckinsActive: Boolean = Environment.RemoteConfig.publicCheckinsActive,
    val drinkRequestUrl: String = Environment.RemoteConfig.drinkRequestUrl,
    val featureRequestUrl: String = Environment.RemoteConfig.featureRequestUrl,
    val teaserImageUrl: String = Environment.RemoteConfig.teaserImageUrl,
    val importContactsInfoImageUrl: String = Environment.RemoteConfig.importContactsInfoImageUrl,
    val privacyUrl: String = Environment.RemoteConfig.privacyUrl,
    val termsUrl: String = Environment.RemoteConfig.termsUrl,
    val translations: String = Environment.RemoteConfig.translations,
    val checkinSessionSeconds: Long = Environment.RemoteConfig.checkinSessionSeconds,
    val activities: String = Environment.RemoteConfig.activities,
    val photoSettings: String = Environment.RemoteConfig.photoSettings,
    val settingsForm: String = Environment.RemoteConfig.settingsForm,
    val geekUsers: String = Environment.RemoteConfig.geekUsers,
    val nonCheckedinDefaultReplies: String = Environment.RemoteConfig.nonCheckedinDefaultReplies,
    val forceNonSnapchatSetting: String = Environment.RemoteConfig.forceNonSnapchatSetting,
    val forceNonSnapchatSetting2: String = Environment.RemoteConfig.forceNonSnapchatSetting2,
    val showShareSnapchatForce2: Boolean = Environment.RemoteConfig.showShareSnapchatForce2,
    val drinkSessionSeconds: Long = Environment.RemoteConfig.drinkSessionSeconds,
    val forceSnapchatInviteThresholdInDays: Long = Environment.RemoteConfig.forceSnapchatInviteThresholdInDays,
    val checkinPushThresholdMinutes: Long = Environment.RemoteConfig.checkinPushThresholdMinutes,
    val maxFriendSuggestions: Long = Environment.RemoteConfig.maxFriendSuggestions,
    val newPushMethodEnabled: Boolean = Environment.RemoteConfig.newPushMethodEnabled,
    val signupButtonConfig: String = Environment.RemoteConfig.signupButtonConfig,
    val tabBarConfig: String = Environment.RemoteConfig.tabBarConfig,
    val disableSuggestedFriendsWhenSentFriendRequestCountIsAbove: Long = Environment.RemoteConfig.disableSuggestedFriendsWhenSentFriendRequestCountIsAbove,

    val searchVisible: Boolean = Environment.RemoteConfig.searchVisible,
    val photoLifetimeSeconds: Long = Environment.RemoteConfig.photoLifetimeSeconds,
    val checkinLottieUrl: String = Environment.RemoteConfig.checkinLottieUrl,
    val meConfig: String = Environment.RemoteConfig.meConfig,
    val quickCheckinAction: String = Environment.RemoteConfig.quickCheckinAction
) {

    // The map is built on first access and then reused for the life of the instance. The cached
    // map stays current only because every source property is immutable. It is declared in the
    // class body, so it takes no part in the data class's equals, hashCode, toString or copy.
    val asMap: Map<String, Any> by lazy {
        // Values are typed Any, so Booleans and Longs come out boxed and readers must cast, for
        // example asMap[CHECKIN_SESSION_SECONDS] as Long. Each of the 30 properties has exactly
        // one entry, and iteration follows this listing order. mapOf keeps the last value for a
        // repeated key, so reusing a constant here would silently drop the earlier entry.
        mapOf(
            ACTIVITIES to activities,
            PHOTO_SETTINGS to photoSettings,
            SETTINGS_FORM to settingsForm,
            DRINK_SESSION_SECONDS to drinkSessionSeconds,
            DRINK_REQUEST_URL to drinkRequestUrl,
            FEATURE_REQUEST_URL to featureRequestUrl,
            PRIVACY_URL to privacyUrl,
            IMPORT_CONTACTS_INFO_IMAGE_URL to importContactsInfoImageUrl,
            TERMS_URL to termsUrl,
            TEASER_IMAGE_URL to teaserImageUrl,
            FORCE_SNAPCHAT_INVITE_THRESHOLD_IN_DAYS to forceSnapchatInviteThresholdInDays,

            MAX_FRIEND_SUGGESTIONS to maxFriendSuggestions,
            GEEK_USERS to geekUsers,
            DISABLE_SUGGESTED_FRIENDS_WHEN_SENT_FRIEND_REQUEST_COUNT_IS_ABOVE to disableSuggestedFriendsWhenSentFriendRequestCountIsAbove,
            CHECKIN_PUSH_THRESHOLD_MINUTES to checkinPushThresholdMinutes,
            PHOTO_LIFETIME_SECONDS to photoLifetimeSeconds,
            NON_CHECKED_IN_DEFAULT_REPLIES to nonCheckedinDefaultReplies,
            SHOW_SHARE_SNAPCHAT_FORCE_2 to showShareSnapchatForce2,
            PUBLIC_CHECKINS_ACTIVE to publicCheckinsActive,
            FORCE_NON_SNAPCHAT_SETTING to forceNonSnapchatSetting,
            FORCE_NON_SNAPCHAT_SETTING_2 to forceNonSnapchatSetting2,
            SEARCH_VISIBLE to searchVisible,
            NEW_PUSH_METHOD_ENABLED to newPushMethodEnabled,
            SIGNUP_BUTTON_CONFIG to signupButtonConfig,
            TAB_BAR_CONFIG to tabBarConfig,
            TRANSLATIONS to translations,
            CHECKIN_SESSION_SECONDS to checkinSessionSeconds,
            CHECK_IN_LOTTIE_URL to checkinLottieUrl,
            ME_CONFIG to meConfig,
            QUICK_CHECKIN_ACITON to quickCheckinAction
        )
    }

    // These are the keys used by asMap. Each value equals the name of the property it indexes, for
    // example PRIVACY_URL is "privacyUrl" for privacyUrl.
    companion object {
        const val ACTIVITIES = "activities"
        const val PHOTO_SETTINGS = "photoSettings"
        const val SETTINGS_FORM = "settingsForm"
        const val DRINK_SESSION_SECONDS = "drinkSessionSeconds"
        const val DRINK_REQUEST_URL = "drinkRequestUrl"
        const val FEATURE_REQUEST_URL = "featureRequestUrl"
        const val PRIVACY_URL = "privacyUrl"
        const val IMPORT_CONTACTS_INFO_IMAGE_URL = "importContactsInfoImageUrl"
        const val TERMS_URL = "termsUrl"
        const val TEASER_IMAGE_URL = "teaserImageUrl"
        const val FORCE_SNAPCHAT_INVITE_THRESHOLD_IN_DAYS = "forceSnapchatInviteThresholdInDays"

        const val MAX_FRIEND_SUGGESTIONS = "maxFriendSuggestions"
        const val GEEK_USERS = "geekUsers"
        const val DISABLE_SUGGESTED_FRIENDS_WHEN_SENT_FRIEND_REQUEST_COUNT_IS_ABOVE = "disableSuggestedFriendsWhenSentFriendRequestCountIsAbove"
        const val CHECKIN_PUSH_THRESHOLD_MINUTES = "checkinPushThresholdMinutes"
        const val PHOTO_LIFETIME_SECONDS = "photoLifetimeSeconds"
        const val NON_CHECKED_IN_DEFAULT_REPLIES = "nonCheckedinDefaultReplies"
        const val SHOW_SHARE_SNAPCHAT_FORCE_2 = "showShareSnapchatForce2"
        const val PUBLIC_CHECKINS_ACTIVE = "publicCheckinsActive"
        const val FORCE_NON_SNAPCHAT_SETTING = "forceNonSnapchatSetting"
        const val FORCE_NON_SNAPCHAT_SETTING_2 = "forceNonSnapchatSetting2"
        const val SEARCH_VISIBLE = "searchVisible"
        const val NEW_PUSH_METHOD_ENABLED = "newPushMethodEnabled"
        const val SIGNUP_BUTTON_CONFIG = "signupButtonConfig"
        const val TAB_BAR_CONFIG = "tabBarConfig"
        const val TRANSLATIONS = "translations"
        const val CHECKIN_SESSION_SECONDS = "checkinSessionSeconds"
        /**
         * Map lookups depend only on the string value, which matches checkinLottieUrl. The
         * constant's own spelling, with CHECK_IN split, has no effect on lookups.
         */
        const val CHECK_IN_LOTTIE_URL = "checkinLottieUrl"
        const val ME_CONFIG = "meConfig"
        const val QUICK_CHECKIN_ACITON = "quickCheckinAction"
    }
}
