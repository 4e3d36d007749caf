/*
 * Gives each share trigger a fixed event string as a closed set of singletons, so callers pick an
 * object and read event instead of passing raw text.
 */
package app.sybelio.android.entity

sealed class ShareEventName(val event: String) {

    object CheckIn : ShareEventName("share_on_checkin")
    object FriendList : ShareEventName("share_on_friend_list")
    object AddFriend : ShareEventName("share_on_add_friend")
    object FriendProfile : ShareEventName("share_on_friend_profile")
    object FirstOpen : ShareEventName("share_on_first_open")
    object ForceNonSnapchatInvite : ShareEventName("share_force_non_snapchat")
    object ForceSnapchat2 : ShareEventName("share_force_snapchat_2")
}
