/*
 * A closed set of message kinds, each carrying its string tag.
 */
package app.sybelio.android.entity

sealed class MessageType(val type: String) {
    object Undefined : MessageType(type = "undefined")
    object Text : MessageType(type = "text")
}
