/*
 * Wraps a Comment as a list row identified by its comment id, with changes described as payload
 * flags.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.Comment
import com.soltevia.adapter.ListItem

data class CommentItem(val comment: Comment) : ListItem {

    sealed class Payload {
        object RelativeTime : Payload()
        object Avatar : Payload()
        object Comment : Payload()
    }

    override fun getUniqueProperty(): Any = comment.id

    /**
     * Against another CommentItem this always reports a change, so such rows are always rebound;
     * other types use the inherited check.
     */
    override fun areContentsTheSame(other: ListItem) = if (other is CommentItem) {
        false
    } else {
        super.areContentsTheSame(other)
    }

    /**
     * RelativeTime is always present. For example, same text with a new avatar URL gives
     * [RelativeTime, Avatar].
     */
    override fun getChangePayload(other: ListItem) = buildList<Payload> {
        if (other is CommentItem) {
            add(Payload.RelativeTime)
            if (comment.comment != other.comment.comment) add(Payload.Comment)
            if (comment.profileImageUrl != other.comment.profileImageUrl) add(Payload.Avatar)
        }

    }

}
