/*
 * Labels four Snapchat share moments, and each object holds its moment string. Force and Force2
 * differ only in that string.
 */
package app.sybelio.android.entity

sealed class ShareableMoment(val moment: String) {
    object FriendList: ShareableMoment("shareSnapchatFriendlist")
    object Force: ShareableMoment("shareSnapchatForce")
    object Force2 : ShareableMoment("shareSnapchatForce2")
    object AddFriend : ShareableMoment("shareSnapchatAddFriend")
}
