package app.sybelio.android.utils.helpers

import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.GroupItem
import app.sybelio.android.entity.list_item.StatisticItem
import com.google.firebase.Timestamp
import com.soltevia.adapter.ListItem

object ComparatorHelper {

    /**
     * Chats and groups by their latest message, newest first; rows without one go last.
     */
    val chatItem: Comparator<ListItem> = compareByDescending<ListItem, Timestamp?>(nullsFirst()) {
        when (it) {
            is FriendItem.Unread -> it.chatMetadata.timestamp
            is FriendItem.Chat -> it.chatMetadata?.timestamp
            is GroupItem -> it.group.updatedChatAt
            else -> null
        }
    }

    /**
     * The most check-ins first; equal counts keep the activity types' own order.
     */
    val statisticItem: Comparator<StatisticItem> = compareByDescending<StatisticItem> { it.statistic.count }
        .thenBy { it.statistic.activityType?.position }
}
