/*
 * Converts remote config invite settings for the non-Snapchat flow into the domain
 * ForceInviteSettings.NonSnapchat value. The raw target is matched against the known Target cases.
 * Campaign and ogImage are copied unchanged, and each of the other text fields is passed on its
 * own through MapperConfigLangToLang.map. No state is kept, so map can be called any number of
 * times with the same result.
 */
package app.sybelio.android.model.remote_config.mapper

import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Target
import app.sybelio.android.model.remote_config.entity.ConfigForceNonSnapchatInviteSettings

object MapperConfigForceNonSnapchatInviteSettingsToForceInviteSettings {
    /**
     * The when checks the branches top to bottom and the first equal target wins, so if two Target
     * cases ever shared the same raw target, the earlier branch would be chosen.
     */
    fun map(inviteSettings: ConfigForceNonSnapchatInviteSettings) = ForceInviteSettings.NonSnapchat(
        // Unknown targets fall back to WhatsApp
        target = when (inviteSettings.target) {
            Target.WhatsApp.target -> Target.WhatsApp
            Target.IosMessenger.target -> Target.IosMessenger
            Target.ShareSheet.target -> Target.ShareSheet
            Target.CopyPaste.target -> Target.CopyPaste
            Target.Snapchat.target -> Target.Snapchat
            else -> Target.WhatsApp
        },
        campaign = inviteSettings.campaign,
        ogTitle = MapperConfigLangToLang.map(inviteSettings.ogTitle),
        ogDescription = MapperConfigLangToLang.map(inviteSettings.ogDescription),
        ogImage = inviteSettings.ogImage,
        shareText = MapperConfigLangToLang.map(inviteSettings.shareText),
        alertTitle = MapperConfigLangToLang.map(inviteSettings.alertTitle),
        alertMessage = MapperConfigLangToLang.map(inviteSettings.alertMessage),
        alertCTA = MapperConfigLangToLang.map(inviteSettings.alertCTA),
        alertCancel = MapperConfigLangToLang.map(inviteSettings.alertCancel),
        branchTitle = MapperConfigLangToLang.map(inviteSettings.branchTitle),
        branchDesc = MapperConfigLangToLang.map(inviteSettings.branchDesc),
        branchCta = MapperConfigLangToLang.map(inviteSettings.branchCta),
        htmlTitle = MapperConfigLangToLang.map(inviteSettings.htmlTitle)
    )
}
