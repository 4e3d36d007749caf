/*
 * Avatar source cases, where Undefined leaves source null and the others carry fixed strings.
 */
package app.sybelio.android.entity

sealed class AvatarSource(val source: String? = null) {
    object Custom: AvatarSource("custom")
    object Snapchat: AvatarSource("snapchat")
    object Undefined: AvatarSource()
}
