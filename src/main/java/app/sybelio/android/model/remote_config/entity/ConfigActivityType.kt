/*
 * Holds one activity type as read from remote configuration: ConfigLang-typed texts, analytic and
 * image names, and flags for push and verb handling.
 */
package app.sybelio.android.model.remote_config.entity

data class ConfigActivityType(
    val id: Long,
    var position: Long = 0,
    val displayName: ConfigLang,
    val verb: ConfigLang,
    val pushText: ConfigLang,
    val defaultReplyCheersPush: ConfigLang?,
    val defaultReplyStayPush: ConfigLang?,
    val defaultReplyCheersButton: ConfigLang?,
    val defaultReplyStayButton: ConfigLang?,
    val customActivityOmitsVerb: Boolean,
    val analyticName: String,
    val imageName: String,
    val sendPush: Boolean? = null
)
