/*
 * Names three share events by the fixed string each object holds in name.
 */
package app.sybelio.android.entity

sealed class ShareableEvent(val name: String) {
    object FriendList : ShareableEvent("share_on_friend_list")
    object AddFriend : ShareableEvent("share_on_add_friend")
    object FirstOpen : ShareableEvent("share_on_first_open")
}
