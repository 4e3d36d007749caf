/*
 * Describes the settings for a forced invite prompt as a sealed hierarchy with two variants. The
 * base class holds the fields both variants share: a campaign string and nullable Lang texts for
 * the share text, the og preview, an alert dialog, the branch fields and an HTML title. Each data
 * subclass takes those values in its own constructor and passes them up, so code holding the base
 * type reads them directly and uses a `when` on the subtype for the rest.
 */
package app.sybelio.android.entity

/**
 * The shared properties are open so each data subclass can override them from its primary
 * constructor, which puts them into that subclass's generated equals, hashCode, copy and toString.
 */
sealed class ForceInviteSettings(
    open val campaign: String,
    open val shareText: Lang?,
    open val ogTitle: Lang?,
    open val ogDescription: Lang?,
    open val ogImage: String?,
    open val alertTitle: Lang?,
    open val alertMessage: Lang?,
    open val alertCTA: Lang?,
    open val alertCancel: Lang?,
    open val branchTitle: Lang?,
    open val branchDesc: Lang?,
    open val branchCta: Lang?,
    open val htmlTitle: Lang?,
) {
    /**
     * Adds sticker and styling fields. Unlike the base texts, cta and most of these are non-null,
     * and the colours stay plain strings that are not parsed here.
     */
    data class Snapchat(
        val type: StickerType,
        override val campaign: String,
        override val shareText: Lang?,
        override val ogTitle: Lang?,
        override val ogDescription: Lang?,
        override val ogImage: String?,
        override val alertTitle: Lang?,
        override val alertMessage: Lang?,
        override val alertCTA: Lang?,
        override val alertCancel: Lang?,
        override val branchTitle: Lang?,
        override val branchDesc: Lang?,
        override val branchCta: Lang?,
        override val htmlTitle: Lang?,
        val cta: Lang,
        val activityImageName: String,
        val activityTypeUrl: String?,
        val avatarImageName: String,
        val backgroundColor: String,
        val messageColor: String,
        val arrowColor: String,
        val ctaColor: String,
    ) : ForceInviteSettings(
        campaign = campaign,
        shareText = shareText,
        ogTitle = ogTitle,
        ogDescription = ogDescription,
        ogImage = ogImage,
        alertTitle = alertTitle,
        alertMessage = alertMessage,
        alertCTA = alertCTA,
        alertCancel = alertCancel,
        branchTitle = branchTitle,
        branchDesc = branchDesc,
        branchCta = branchCta,
        htmlTitle = htmlTitle,
    )

    /**
     * Only target, which defaults to WhatsApp, and shareText have defaults; every other nullable
     * field must still be passed, even as null.
     */
    data class NonSnapchat(
        val target: Target = Target.WhatsApp,
        override val campaign: String,
        override val shareText: Lang? = null,
        override val ogTitle: Lang?,
        override val ogDescription: Lang?,
        override val ogImage: String?,
        override val alertTitle: Lang?,
        override val alertMessage: Lang?,
        override val alertCTA: Lang?,
        override val alertCancel: Lang?,
        override val branchTitle: Lang?,
        override val branchDesc: Lang?,
        override val branchCta: Lang?,
        override val htmlTitle: Lang?,
    ) : ForceInviteSettings(
        campaign = campaign,
        shareText = shareText,
        ogTitle = ogTitle,
        ogDescription = ogDescription,
        ogImage = ogImage,
        alertTitle = alertTitle,
        alertMessage = alertMessage,
        alertCTA = alertCTA,
        alertCancel = alertCancel,
        branchTitle = branchTitle,
        branchDesc = branchDesc,
        branchCta = branchCta,
        htmlTitle = htmlTitle,
    )
}
