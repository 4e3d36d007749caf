/*
 * Reads the document through CommentFirebase and sets its id from the snapshot. It then builds a
 * Comment, calling dataError when the document, id, userId or timestamp is missing. Missing text
 * fields become empty strings instead.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.Comment
import app.sybelio.android.model.database.entity.CommentFirebase
import app.sybelio.android.utils.extensions.dataError
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

/**
 * Turns a .../comments/{historyId}/comments/{id} document into a Comment.
 */
object DSToCommentMapper {
    @JvmStatic
    fun map(snapshot: DocumentSnapshot): Comment {
        // toObject gives null for a missing document, which ends in dataError.
        val data = snapshot.toObject<CommentFirebase>()?.apply {
            id = snapshot.id
        } ?: dataError("Comment data is null or empty")
        // likes defaults to 0. The profile URL, push bodies and checkinId stay nullable.
        return Comment(
            id = data.id ?: dataError("Comment id is null"),
            comment = data.comment.orEmpty(),
            userNameId = data.userNameId.orEmpty(),
            userId = data.userId ?: dataError("Comment userId is null"),
            displayName = data.displayName.orEmpty(),
            postUserId = data.postUserId.orEmpty(),
            postUserNameId = data.postUserNameId.orEmpty(),
            profileImageUrl = data.profileImageUrl,
            timestamp = data.timestamp ?: dataError("Comment timestamp is null"),
            pushBodyAuthor = data.pushBodyAuthor,
            pushBodyOwner = data.pushBodyOwner,
            checkinId = data.checkinId,
            likes = data.likes ?: 0
        )
    }
}
