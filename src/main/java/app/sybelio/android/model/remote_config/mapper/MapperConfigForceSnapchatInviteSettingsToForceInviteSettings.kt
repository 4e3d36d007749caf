package app.sybelio.android.model.remote_config.mapper

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.StickerType
import app.sybelio.android.model.remote_config.entity.ConfigForceSnapchatInviteSettings

object MapperConfigForceSnapchatInviteSettingsToForceInviteSettings {

    /**
     * Builds the Snapchat invite settings from a remote config entry, with a fresh object on each
     * call.
     */
    @JvmStatic
    fun map(source: ConfigForceSnapchatInviteSettings): ForceInviteSettings.Snapchat {
        // message, cta and the other text fields pass through MapperConfigLangToLang. branchHed
        // is filled from htmlTitle, not from a field of the same name.
        // activityImageUrl is built from activityImageName plus a .png suffix, while the avatar
        // and og image values are copied unchanged. A missing background color falls back to
        // black, and missing message and arrow colors fall back to white.
        return ForceInviteSettings.Snapchat(
            type = StickerType.instanceByType(source.type),
            campaign = source.campaign,
            shareText = MapperConfigLangToLang.map(source.message),
            ogTitle = MapperConfigLangToLang.map(source.ogTitle),
            ogDescription = MapperConfigLangToLang.map(source.ogDescription),
            ogImage = source.ogImage,
            alertTitle = MapperConfigLangToLang.map(source.alertTitle),
            alertMessage = MapperConfigLangToLang.map(source.alertMessage),
            alertCTA = MapperConfigLangToLang.map(source.alertCta),
            alertCancel = MapperConfigLangToLang.map(source.alertClose),
            branchTitle = MapperConfigLangToLang.map(source.branchTitle),
            branchDesc = MapperConfigLangToLang.map(source.branchDesc),
            branchCta = MapperConfigLangToLang.map(source.branchCta),
            htmlTitle = MapperConfigLangToLang.map(source.htmlTitle),
            cta = MapperConfigLangToLang.map(source.cta),
            activityImageName = source.activityImageName,
            activityTypeUrl = "https://assets.example/img/${source.activityImageName}.png",
            avatarImageName = source.avatarImageName,
            backgroundColor = source.backgroundColor ?: "#000000",
            messageColor = source.messageColor ?: "#FFFFFF",
            arrowColor = source.arrowColor ?: "#FFFFFF",
            ctaColor = source.ctaColor ?: "#FFFFFF"
        )
    }

}
