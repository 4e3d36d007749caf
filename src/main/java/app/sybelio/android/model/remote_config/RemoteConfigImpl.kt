/*
 * Serves typed app settings from Firebase Remote Config, seeded with defaults parsed from a
 * bundled raw JSON resource, and turns JSON-valued keys into app entities through Gson and mapper
 * functions. The Firebase instance is built lazily on first use, which is when the fetch timeout
 * and defaults are applied. fetchRemoteConfig then replaces those defaults with fetched values,
 * and stops trying once a fetch has succeeded. Every property except the translation table
 * re-reads and re-parses its key on each access, so those values change after activation.
 */
package app.sybelio.android.model.remote_config

import android.content.Context

import app.sybelio.android.R
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Country
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Lang
import app.sybelio.android.entity.MeConfig
import app.sybelio.android.entity.MenuTab
import app.sybelio.android.entity.NonCheckedinReply
import app.sybelio.android.entity.PhotoSettings
import app.sybelio.android.entity.QuickCheckInAction
import app.sybelio.android.entity.SettingForm
import app.sybelio.android.entity.SettingFormType
import app.sybelio.android.entity.ShareableMoment
import app.sybelio.android.entity.StickerType
import app.sybelio.android.entity.Target
import app.sybelio.android.entity.User
import app.sybelio.android.model.remote_config.entity.Config
import app.sybelio.android.model.remote_config.entity.ConfigActivityTypes
import app.sybelio.android.model.remote_config.entity.ConfigCountry
import app.sybelio.android.model.remote_config.entity.ConfigForceNonSnapchatInviteSettings
import app.sybelio.android.model.remote_config.entity.ConfigForceSnapchatInviteSettings
import app.sybelio.android.model.remote_config.entity.ConfigGeekUsers
import app.sybelio.android.model.remote_config.entity.ConfigMenuTab
import app.sybelio.android.model.remote_config.entity.ConfigNonCheckedinReplies
import app.sybelio.android.model.remote_config.entity.ConfigPhotoSettings
import app.sybelio.android.model.remote_config.entity.ConfigSettingForm
import app.sybelio.android.model.remote_config.entity.ConfigSignupButtons
import app.sybelio.android.model.remote_config.mapper.map
import app.sybelio.android.utils.extensions.replace

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.sybelio.android.utils.extensions.getPushMessage

import java.util.Locale

import kotlinx.coroutines.tasks.await

import org.json.JSONObject

import timber.log.Timber

import kotlin.math.roundToInt

class RemoteConfigImpl(private val context: Context) : RemoteConfig {
    /**
     * Set to true only after fetchAndActivate completes, so a failed fetch leaves it false and a
     * later call tries again.
     */
    private var isConfigsInitialized = false
    /**
     * One lazily built Gson instance is shared by the default loading, every JSON-valued property
     * and the translation lookup.
     */
    private val gson by lazy { GsonBuilder().create() }
    /**
     * Fetches give up after 20 seconds; the defaults below cover every key until a fetch
     * activates.
     */
    private val remoteConfig by lazy {
        val remoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
            .setFetchTimeoutInSeconds(20)
            .build()
        // The bundled defaults are parsed into Config and handed to Firebase as a map through
        // asMap; use closes the reader even if parsing throws.
        val config: Config = context.resources.openRawResource(R.raw.remote_configs_default)
            .bufferedReader()
            .use { gson.fromJson(it.readText(), Config::class.java) }

        FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(remoteConfigSettings)
            setDefaultsAsync(config.asMap)
        }
    }

    /**
     * The translations key holds a JSON string whose inner "translations" object maps each key to
     * per-language texts. It is parsed once and cached, so if first read before a fetch activates,
     * it keeps the default texts for the life of this instance.
     */
    private val translationJSON: JSONObject by lazy {
        JSONObject(remoteConfig.getString("translations")).getJSONObject("translations")
    }

    override val checkinPushThresholdMinutes: Long
        get() = remoteConfig.getLong("checkinPushThresholdMinutes")
    override val drinkSessionSeconds: Long
        get() = remoteConfig.getLong("drinkSessionSeconds")
    override val checkinSessionSeconds: Long
        get() = remoteConfig.getLong("checkinSessionSeconds")
    override val photoLifetimeSeconds: Long
        get() = remoteConfig.getLong("photoLifetimeSeconds")
    /**
     * The raw string is turned into an action by QuickCheckInAction.toAction.
     */
    override val quickCheckInAction: QuickCheckInAction
        get() = QuickCheckInAction.toAction(remoteConfig.getString("quickCheckinAction"))
    /**
     * Each parsed activity is first given its index in the JSON array as its position, so the
     * first entry gets 0. name is the display name localized to the device language, imageUrl is
     * built from imageName, and a missing sendPush counts as true.
     */
    override val activities: List<ActivityType>
        get() = gson.fromJson(
            remoteConfig.getString("activities"),
            ConfigActivityTypes::class.java
        )
            .activities.apply { forEachIndexed { index, activityType -> activityType.position = index.toLong() } }
            .map { activityType ->
                ActivityType(
                    id = activityType.id,
                    position = activityType.position,
                    displayName = activityType.displayName.map(),
                    verb = activityType.verb.map(),
                    pushText = activityType.pushText.map(),
                    defaultReplyCheersPush = activityType.defaultReplyCheersPush.map(),
                    defaultReplyStayPush = activityType.defaultReplyStayPush.map(),
                    defaultReplyCheersButton = activityType.defaultReplyCheersButton.map(),
                    defaultReplyStayButton = activityType.defaultReplyStayButton.map(),
                    customActivityOmitsVerb = activityType.customActivityOmitsVerb,
                    analyticName = activityType.analyticName,
                    imageName = activityType.imageName,
                    imageUrl = "https://assets.example/img/${activityType.imageName}.png",
                    name = activityType.displayName.map().getLocalizedText(Locale.getDefault().language),
                    sendPush = activityType.sendPush ?: true,
                )
            }
    /**
     * Indices are taken before mapping, so a tab that throws and is dropped leaves a gap: if tab 1
     * of three fails, the result holds positions 0 and 2.
     */
    override val tabBarConfigs: List<MenuTab>
        get() = gson.fromJson(
            remoteConfig.getString("tabBarConfig"),
            Array<ConfigMenuTab>::class.java
        ).toList().mapIndexedNotNull { index, configMenuTab ->
            // Tabs that fail to map are skipped
            try { configMenuTab.copy(position = index).map() } catch (e: Exception) { null }
        }
    override val isSearchVisible: Boolean
        get() = remoteConfig.getBoolean("searchVisible")
    override val maxFriendSuggestions: Long
        get() = remoteConfig.getLong("maxFriendSuggestions")
    override val isPublicCheckinsActive: Boolean
        get() = remoteConfig.getBoolean("publicCheckinsActive")

    override val isNewPushMethodEnabled: Boolean
        get() = remoteConfig.getBoolean("newPushMethodEnabled")

    override val isShowShareSnapchatForce2: Boolean
        get() = remoteConfig.getBoolean("showShareSnapchatForce2")

    /**
     * Any parse or mapping failure yields an empty list instead of an exception.
     */
    override val nonCheckedInDefaultReplies: List<NonCheckedinReply>
        get() = try {
            gson.fromJson(remoteConfig.getString("nonCheckedinDefaultReplies"), ConfigNonCheckedinReplies::class.java).map()
        } catch (e: Exception) { emptyList() }

    override val disableSuggestedFriendsWhenSentFriendRequestCountIsAbove: Long
        get() = remoteConfig.getLong("disableSuggestedFriendsWhenSentFriendRequestCountIsAbove")

    override val forceSnapchatInviteThresholdInDays: Long
        get() = remoteConfig.getLong("forceSnapchatInviteThresholdInDays")

    /**
     * Each signup flag parses the whole signupButtonConfig JSON again and reads one field from it.
     */
    override val isSnapchatSignupEnabled: Boolean
        get() = gson.fromJson(remoteConfig.getString("signupButtonConfig"), ConfigSignupButtons::class.java).snapchat

    override val isMailSignupEnabled: Boolean
        get() = gson.fromJson(remoteConfig.getString("signupButtonConfig"), ConfigSignupButtons::class.java).mail

    override val isPhoneSignupEnabled: Boolean
        get() = gson.fromJson(remoteConfig.getString("signupButtonConfig"), ConfigSignupButtons::class.java).phone

    /**
     * True when any entry in tabBarConfig has type "groups", whether or not that tab would survive
     * the mapping in tabBarConfigs.
     */
    override val isGroupsEnabled: Boolean
        get() = gson.fromJson(remoteConfig.getString("tabBarConfig"), Array<ConfigMenuTab>::class.java).any { menuTab -> menuTab.type == "groups" }

    override val importContactsInfoImageUrl: String
        get() = remoteConfig.getString("importContactsInfoImageUrl")

    override val privacyUrl: String
        get() = remoteConfig.getString("privacyUrl")

    override val termsUrl: String
        get() = remoteConfig.getString("termsUrl")
    /**
     * Each form's type string is matched against the type of the three known SettingFormType
     * values; any other string is kept as Unknown with the raw text. Button text is copied
     * language by language into Lang.
     */
    override val settingForms: List<SettingForm>
        get() = gson.fromJson(
            remoteConfig.getString("settingsForm"),
            Array<ConfigSettingForm>::class.java
        )
            .toList().map { configSettingForm ->
                SettingForm(
                    type = when (configSettingForm.type) {
                        SettingFormType.ReportBug.type -> SettingFormType.ReportBug
                        SettingFormType.Privacy.type -> SettingFormType.Privacy
                        SettingFormType.Terms.type -> SettingFormType.Terms
                        else -> SettingFormType.Unknown(configSettingForm.type)
                    },
                    buttonText = Lang(
                        en = configSettingForm.buttonText.en,
                        de = configSettingForm.buttonText.de,
                        es = configSettingForm.buttonText.es,
                        it = configSettingForm.buttonText.it,
                        nl = configSettingForm.buttonText.nl,
                        fr = configSettingForm.buttonText.fr,
                        pt = configSettingForm.buttonText.pt,
                        no = configSettingForm.buttonText.no,
                        fi = configSettingForm.buttonText.fi,
                        se = configSettingForm.buttonText.se,
                        pl = configSettingForm.buttonText.pl
                    ),
                    url = configSettingForm.url
                )
            }
    override val teaserImageUrl: String
        get() = remoteConfig.getString("teaserImageUrl")

    /**
     * jpegCompression is read as a fraction, so quality is its complement in percent: 0.25 gives
     * 100 - 25 = 75.
     */
    override val photoSettings: PhotoSettings
        get() = try {
            gson.fromJson(remoteConfig.getString("photoSettings"), ConfigPhotoSettings::class.java).run {
                PhotoSettings(
                    width = width,
                    height = height,
                    quality = (100.0 - (jpegCompression * 100.0)).roundToInt(),
                    maxFileSizeInKb = maxFileSizeInKB
                )
            }
        } catch (e: Exception) {
            // Any failure to parse or build the settings falls back to these fixed values.
            PhotoSettings(
                width = 1080,
                height = 1040,
                quality = 50,
                maxFileSizeInKb = 250
            )
        }

    /**
     * Parsed straight into the app entity without a mapper or fallback.
     */
    override val meConfig: MeConfig
        get() = gson.fromJson(remoteConfig.getString("meConfig"), MeConfig::class.java)

    override val geekUserIds: List<String>
        get() = gson.fromJson(remoteConfig.getString("geekUsers"), ConfigGeekUsers::class.java).geekUserIds

    override val checkinLottieUrl: String
        get() = remoteConfig.getString("checkinLottieUrl")

    /**
     * Remote parsing happens outside the try, so only a failure inside map() yields the WhatsApp
     * fallback with empty text and null fields.
     */
    override val forceNonSnapchatConfig: ForceInviteSettings.NonSnapchat
        get() {
            // The showShareSnapchatForce2 flag chooses which of two config keys is read.
            val jsonConfig = if (isShowShareSnapchatForce2) "forceNonSnapchatSetting2" else "forceNonSnapchatSetting"
            val config = gson.fromJson(remoteConfig.getString(jsonConfig), ConfigForceNonSnapchatInviteSettings::class.java)
            return try {
                config.map()
            } catch (e: Exception) {
                ForceInviteSettings.NonSnapchat(
                    Target.WhatsApp, "",
                    null, null, null, null, null, null, null, null, null, null, null, null
                )
            }
        }

    override fun getSnapchatShareConfig(
        moment: ShareableMoment,
        user: User
    ): ForceInviteSettings.Snapchat {
        // The moment's name is used directly as the remote config key.
        val jsonConfig = moment.moment
        val config = gson.fromJson(remoteConfig.getString(jsonConfig), ConfigForceSnapchatInviteSettings::class.java)
        return try {
            config.run {
                // The [activity] and [avatar] placeholders are filled with the user's activity
                // image name, or "food/beer-mug" when there is none, and the high-resolution
                // avatar. Missing colors become a black background with white message, arrow and
                // call-to-action.
                copy(
                    activityImageName = activityImageName.replace("[activity]" to (user.activityType?.imageName ?: "food/beer-mug")),
                    avatarImageName = avatarImageName.replace("[avatar]" to user.highResAvatar.orEmpty()),
                    backgroundColor = backgroundColor ?: "#000000",
                    messageColor = messageColor ?: "#FFFFFF",
                    arrowColor = arrowColor ?: "#FFFFFF",
                    ctaColor = ctaColor ?: "#FFFFFF",
                )
            }.map()
        } catch (e: Exception) {
            // Build a dynamic sticker from the user's current activity
            ForceInviteSettings.Snapchat(
                StickerType.Dynamic,
                "branch_io_open_snapchat_push_message",
                Lang(user.getPushMessage(Locale.getDefault().language, user.activityType
                    ?: activities.first { it.id == 2L }), null, null, null, null, null, null, null, null, null, null),
                null, null, null, null, null, null, null, null, null, null, null,
                Lang("Swipe up to install", null, null, null, null, null, null, null, null, null, null),
                user.activityType?.imageName ?: "food/beer-mug",
                user.activityType?.imageUrl,
                "[avatar]".replace("[avatar]" to user.avatarUrl.orEmpty()),
                "#000000",
                "#FFFFFF",
                "#FFFFFF",
                "#FFFFFF",
            )
        }
    }

    /**
     * Returns at once after a successful fetch. A failure is recorded in Crashlytics and logged
     * rather than rethrown, so the caller returns normally and the current or default values stay
     * in effect.
     */
    override suspend fun fetchRemoteConfig() {
        if (isConfigsInitialized) return
        try {
            remoteConfig.fetchAndActivate().await()
            isConfigsInitialized = true
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(e)
            Timber.e(e.stackTraceToString())
        }
    }

    /**
     * Countries come from a bundled raw resource, re-read on every call rather than taken from
     * remote config. The TypeToken carries the generic List element type that Gson needs, and
     * androidFlagIcon becomes flagIcon.
     */
    override suspend fun fetchCountries(): List<Country> {
        return context.resources.openRawResource(R.raw.country_dial_info)
            .bufferedReader()
            .use { gson.fromJson<List<ConfigCountry>>(it.readText(), object : TypeToken<List<ConfigCountry>>() {}.type) }
            .map { configCountry ->
                Country(
                    name = configCountry.name,
                    flagIcon = configCountry.androidFlagIcon,
                    code = configCountry.code,
                    dialCode = configCountry.dialCode
                )
            }
    }

    /**
     * Reflects only whether fetchRemoteConfig has succeeded on this instance.
     */
    override val isRemoteConfigFetched: Boolean
        get() = isConfigsInitialized

    /**
     * Looks up the key's per-language object, localizes it to the given locale, then applies the
     * pairs through the replace extension. Any failure, such as an unknown key or malformed JSON,
     * returns the key itself, so a missing translation shows up as its key.
     */
    override fun getString(key: String, locale: String, vararg pairs: Pair<String, Any>): String {
        return try {
            translationJSON.getJSONObject(key).toString().let { gson.fromJson(it, Lang::class.java).getLocalizedText(locale) }.replace(*pairs)
        } catch (e: Exception) {
            key
        }
    }
}
