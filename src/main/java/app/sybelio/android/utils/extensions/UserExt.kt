package app.sybelio.android.utils.extensions

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Lang
import app.sybelio.android.entity.User
import app.sybelio.android.model.remote_config.RemoteConfig
import java.util.Locale

/**
 * The check-in text: the activity's push text in language with its [name] filled with the display
 * name; with no user the push text as it is.
 */
fun User?.getPushMessage(language: String, activityType: ActivityType): String {
    val pushText = activityType.pushText.getLocalizedText(language)
    return if (this == null) pushText else pushText.replace("[name]" to displayName)
}

/**
 * What the friend is doing now: the push message of their activity, or their name without one.
 */
@Suppress("UNUSED_PARAMETER")
fun User.getUserActivityText(remoteConfig: RemoteConfig): String =
    activityType?.let { getPushMessage(Locale.getDefault().language, it) } ?: displayName

/**
 * The Coil memory cache key of the user's avatar with the story border it was drawn with.
 */
fun getMemoryCacheKey(user: User): String =
    "${user.id}_${user.avatar}_${user.isActiveStory && !user.didUserViewStory}"

/**
 * The key of the avatar variant drawn for a custom (uploaded) avatar.
 */
fun getMemoryCacheKeyCustom(user: User): String = "${getMemoryCacheKey(user)}_custom"

/**
 * True when user has muted this one; no user or no muted list counts as not muted.
 */
fun User.isMuted(user: User?): Boolean = user?.mutedUserIds?.contains(id) == true

/**
 * The text in the device language with [name] and [usernameid] filled from user; null without a
 * text.
 */
fun ForceInviteSettings.replacePlaceHolders(user: User, text: Lang?): String? =
    text?.getLocalizedText(Locale.getDefault().language)?.replace(
        "[name]" to user.displayName,
        "[usernameid]" to user.userNameId
    )
