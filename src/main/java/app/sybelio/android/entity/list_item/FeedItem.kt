package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.LocationHistory
import com.soltevia.adapter.ListItem

/**
 * One check-in of the feed. The flags switch parts of the row: the address (distance), the delete
 * icon, the tap that opens the author's profile and the comment parts.
 */
data class FeedItem(
    val item: LocationHistory,
    val isAddressEnabled: Boolean = true,
    val isDeleteEnabled: Boolean = false,
    val isRedirectEnabled: Boolean = false,
    val isCommentsEnabled: Boolean = true
) : ListItem {

    sealed class Payload {
        object RelativeTime : Payload()
        object Distance : Payload()
        object Media : Payload()
        object LikeCount : Payload()
        object Like : Payload()
        object Comment : Payload()
        object CommentCount : Payload()
        object TaggedFriends : Payload()
        object Delete : Payload()
    }

    override fun getUniqueProperty(): Any = item.id

    /**
     * Feed items are never reported as having the same contents, so the shown age is refreshed on
     * every update.
     */
    override fun areContentsTheSame(other: ListItem) = if (other is FeedItem) false else super.areContentsTheSame(other)

    /**
     * RelativeTime is always listed; the other payloads only for the parts that differ. An empty
     * list for another type.
     */
    override fun getChangePayload(other: ListItem) = buildList<Payload> {
        if (other is FeedItem) {
            val old = item
            val new = other.item
            add(Payload.RelativeTime)
            if (old.latitude != new.latitude || old.longitude != new.longitude || isAddressEnabled != other.isAddressEnabled) {
                add(Payload.Distance)
            }
            if (old.mediaData != new.mediaData || old.isPhotoDeleted != new.isPhotoDeleted) add(Payload.Media)
            if (old.likes != new.likes) add(Payload.LikeCount)
            if (old.likeIds != new.likeIds) add(Payload.Like)
            if (old.latestComment != new.latestComment || old.latestCommentDisplayName != new.latestCommentDisplayName ||
                isCommentsEnabled != other.isCommentsEnabled
            ) {
                add(Payload.Comment)
            }
            if (old.commentCount != new.commentCount || isCommentsEnabled != other.isCommentsEnabled) {
                add(Payload.CommentCount)
            }
            if (old.taggedFriends != new.taggedFriends) add(Payload.TaggedFriends)
            if (isDeleteEnabled != other.isDeleteEnabled) add(Payload.Delete)
        }
    }
}
