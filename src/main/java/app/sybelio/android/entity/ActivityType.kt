/*
 * Holds one activity type as plain data. Its Lang fields carry display texts, and the reply texts
 * may be null.
 */
package app.sybelio.android.entity

data class ActivityType(
    val id: Long,
    val position: Long,
    val displayName: Lang,
    val verb: Lang,
    val pushText: Lang,
    val defaultReplyCheersPush: Lang?,
    val defaultReplyStayPush: Lang?,
    val defaultReplyCheersButton: Lang?,
    val defaultReplyStayButton: Lang?,
    val customActivityOmitsVerb: Boolean,
    val analyticName: String,
    val imageName: String,
    val imageUrl: String,
    val name: String,
    val sendPush: Boolean
)
