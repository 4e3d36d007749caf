/*
 * Merges friends and groups into one sorted chat list, then appends trailing sections in a fixed
 * order: suggestions, onboarding text, the invite action and the optional share action. It reads
 * LiveData values and remote config strings at call time, so the result is a snapshot of the
 * current state.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.R
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.GroupItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.isAppInstalled
import app.sybelio.android.utils.helpers.ComparatorHelper
import com.soltevia.adapter.ListItem

/**
 * Builds the chat list items: friends and groups sorted by the chat item comparator,
 * with optional unread badge info from `chatsMetadata`.
 * Appends the suggested friends section, onboarding text, the invite action and,
 * if Snapchat is installed and a drink is set, a share action.
 */
fun MainViewModel.buildChatItems(): List<ListItem> = buildList {
    (friends.map { friend ->
            val meta = chatsMetadata.find { it.friendId == friend.id }
            // Unread needs matching metadata with a badgeCount above zero. A badge of 3 gives
            // Unread, while 0, null or no metadata gives Chat, with meta possibly null.
            if (meta?.badgeCount?.let { it > 0 } == true && meta != null)
                FriendItem.Unread(
                    meta,
                    friend.copy(activityType = friend.activityType, isCurrentUser = friend.isCurrentUser)
                )
            else FriendItem.Chat(
                meta,
                friend.copy(activityType = friend.activityType, isCurrentUser = friend.isCurrentUser)
            )
        } + groups.map { GroupItem(it) })
        .sortedWith(ComparatorHelper.chatItem)
        .let(::addAll)

    // Suggestions come after the sorted chats and are not sorted with them. The subtitle and
    // section are skipped when the value is null or empty.
    suggestedFriendsLD.value
        ?.takeIf { it.isNotEmpty() }
        ?.let { items ->
            add(
                SubtitleItem(
                    remoteConfig.getString("suggested_friendlist_title")
                )
            )
            addAll(items)
        }

    // The onboarding and invite items are added every time, even when there are no friends or
    // groups.
    add(
        DescriptionItem(
            remoteConfig.getString("friend_list_onboarding")
        )
    )
    add(
        ActionItem.AddFriend(
            remoteConfig.getString("friendlist_invite_friends_button"),
            applicationContext.getCompatColor(R.color.colorBlue),
            -1
        )
    )

    // Both conditions must hold: the package is installed and the user has a current drink.
    if (applicationContext.isAppInstalled("com.dorberel.android") &&
        userLD.value?.currentDrinkId != null) {
        add(
            ActionItem.ShareToSnapchat(
                remoteConfig.getString("share_snapchat"),
                applicationContext.getCompatColor(R.color.colorYellow),
                android.graphics.Color.BLACK
            )
        )
    }
}
