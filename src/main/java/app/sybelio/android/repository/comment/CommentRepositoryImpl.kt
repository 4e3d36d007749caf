/*
 * Forwards comment reads, subscriptions and mute toggles unchanged to DatabaseManager; only
 * sendComment does work of its own. It fills two push-notification bodies from remote-config
 * templates, one for the comment author and one for the post owner. It then builds a Comment from
 * the author, owner and history and passes it with the history to DatabaseManager.
 */
package app.sybelio.android.repository.comment

import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.remote_config.RemoteConfig

import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

class CommentRepositoryImpl(
    val databaseManager: DatabaseManager,
    val remoteConfig: RemoteConfig
) : CommentRepository {

    override suspend fun fetchComments(history: LocationHistory, lastCommentTime: Long): List<Comment?> {
        return databaseManager.fetchComments(history, lastCommentTime)
    }

    override suspend fun muteCommentNotifications(locationHistory: LocationHistory, userNameId: String) {
        databaseManager.muteCommentNotifications(locationHistory, userNameId)
    }

    override suspend fun sendComment(
        authUser: User,
        postOwner: User,
        text: String,
        history: LocationHistory
    ) {
        // Both templates get the same three placeholders, spread into the vararg: [commentUser]
        // and [postUser] become the author's and owner's display names, and [comment] becomes the
        // raw text. The result is nullable and goes into the Comment as is.
        val commentBodyForAuthor: String? = remoteConfig.getString("comment_push_body_author",
            args = *arrayOf(Pair("[commentUser]", authUser.displayName), Pair("[comment]", text), Pair("[postUser]", postOwner.displayName)))
        val commentBodyForOwner: String? = remoteConfig.getString("comment_push_body_owner",
            args = *arrayOf(Pair("[commentUser]", authUser.displayName), Pair("[comment]", text), Pair("[postUser]", postOwner.displayName)))

        // Author fields come from authUser and owner fields from postOwner, and history.id ties
        // the comment to its post. Timestamp.now() stamps it with the device time when the comment
        // is built.
        val comment = Comment(
            "",
            text,
            authUser.userNameId,
            authUser.id,
            authUser.displayName,
            postOwner.id,
            postOwner.userNameId,
            authUser.highResAvatar,
            Timestamp.now(),
            commentBodyForAuthor,
            commentBodyForOwner,
            history.id,
            0
        )

        databaseManager.sendComment(comment, history)
    }

    override suspend fun subscribeOnCommentSettings(
        history: LocationHistory,
        userId: String
    ): Flow<CommentSettings> {
        return databaseManager.subscribeOnCommentSettings(history, userId)
    }

    override suspend fun subscribeOnNewComments(locationHistory: LocationHistory): Flow<Comment> {
        return databaseManager.subscribeOnNewComments(locationHistory)
    }

    override suspend fun unmuteCommentNotifications(locationHistory: LocationHistory, userNameId: String) {
        databaseManager.unmuteCommentNotifications(locationHistory, userNameId)
    }
}
