/*
 * Declares comment operations on a LocationHistory post: paging comments by a lastCommentTime
 * value, sending a comment from an author to a post owner, and streaming new comments and per-user
 * comment settings.
 */
package app.sybelio.android.repository.comment

import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.Flow

interface CommentRepository {
    /**
     * Entries in the returned list may be null.
     */
    suspend fun fetchComments(history: LocationHistory, lastCommentTime: Long): List<Comment?>

    suspend fun muteCommentNotifications(locationHistory: LocationHistory, userNameId: String)

    suspend fun sendComment(
        authUser: User,
        postOwner: User,
        text: String,
        history: LocationHistory
    )

    suspend fun subscribeOnCommentSettings(
        history: LocationHistory,
        userId: String
    ): Flow<CommentSettings>

    suspend fun subscribeOnNewComments(locationHistory: LocationHistory): Flow<Comment>

    suspend fun unmuteCommentNotifications(locationHistory: LocationHistory, userNameId: String)
}
