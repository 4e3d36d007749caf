/*
 * Groups the fields for one Snapchat share into an immutable data class with value equality.
 */
package app.sybelio.android.entity

/**
 * Only activityTypeUrl and the four alert fields may be null; every other field is required.
 */
data class SnapchatShareConfig(
    val type: StickerType,
    val campaign: String,
    val message: Lang,
    val cta: Lang,
    val activityImageName: String,
    val activityTypeUrl: String?,
    val avatarImageName: String,
    val alertTitle: Lang?,
    val alertMessage: Lang?,
    val alertCta: Lang?,
    val alertClose: Lang?,
    val backgroundColor: String,
    val messageColor: String,
    val arrowColor: String,
    val ctaColor: String
)
