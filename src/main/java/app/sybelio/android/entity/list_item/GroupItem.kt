/*
 * List item wrapping a Group for a diffing adapter. Rows match by group id, and contents never
 * compare equal between two GroupItems. getChangePayload then lists the parts to rebind:
 * RelativeTime always comes first, then DisplayName, GroupImageUrl or LatestChatMessage only for
 * the fields that changed. A non-GroupItem gets an empty list.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.Group
import com.soltevia.adapter.ListItem

data class GroupItem(val group: Group) : ListItem {

    sealed class Payload {
        object DisplayName : Payload()
        object GroupImageUrl : Payload()
        object LatestChatMessage : Payload()
        object RelativeTime : Payload()
    }

    override fun getUniqueProperty(): Any = group.id

    /**
     * Groups are never reported as having the same contents, so the time of the latest message is
     * refreshed on every update.
     */
    override fun areContentsTheSame(other: ListItem) = if (other is GroupItem) false else super.areContentsTheSame(other)

    override fun getChangePayload(other: ListItem) = buildList<Payload> {
        if (other is GroupItem) {
            add(Payload.RelativeTime)
            if (group.displayName != other.group.displayName) add(Payload.DisplayName)
            if (group.groupImageUrl != other.group.groupImageUrl) add(Payload.GroupImageUrl)
            // A change in either the message text or the sender's display name rebinds the message
            // line.
            if (group.latestChatMessage != other.group.latestChatMessage ||
                group.latestChatMessageDisplayName != other.group.latestChatMessageDisplayName
            ) {
                add(Payload.LatestChatMessage)
            }
        }
    }
}
