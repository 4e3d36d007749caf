/*
 * Turns one notification-center item into navigation on MainViewModel, chosen by its type.
 * Feed-related types open a feed by user and check-in id. Friend types open a profile or a chat
 * with the creator. An added-to-group item switches the current channel and invalidates the feed.
 * A missing id, an inactive coroutine or an unloaded channel means nothing happens.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.FeedChannelItem
import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.NotificationCenterType

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

class NotificationCenterHandler<T>(private val model: MainViewModel) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Returns early if the collecting coroutine was cancelled, so a cancelled collection
        // triggers no navigation.
        if (!currentCoroutineContext().isActive) return

        val notification = value as NotificationCenter
        when {
            notification.type == NotificationCenterType.Like -> {
                // historyId takes precedence over checkinId; if both are null the like is ignored.
                val checkinId = notification.historyId ?: notification.checkinId
                if (checkinId != null) model.openFeed(notification.receiverUserId, checkinId)
            }
            notification.type == NotificationCenterType.Comment || notification.type == NotificationCenterType.CommentLike -> {
                val checkinId = notification.historyId ?: notification.checkinId
                // commentPostUserId wins over receiverUserId; commentPostId serves as the feed id
                // only when both historyId and checkinId are null.
                val userId = notification.commentPostUserId ?: notification.receiverUserId
                if (checkinId != null) model.openFeed(userId, checkinId)
                else if (notification.commentPostId != null) model.openFeed(userId, notification.commentPostId)
            }
            notification.type == NotificationCenterType.ContactMatch
                    || notification.type == NotificationCenterType.FriendRequest -> model.openProfile(notification.createdBy.id)
            // OpenChatWithUser is built and invoked at once, opening a chat with the
            // notification's creator.
            notification.type == NotificationCenterType.FriendRequestAccepted -> OpenChatWithUser(model, notification.createdBy.id)()
            notification.type == NotificationCenterType.CheckInLike -> {
                if (notification.checkinId != null)
                    model.openFeed(notification.receiverUserId, notification.checkinId)
            }
            notification.type == NotificationCenterType.Tag -> {
                if (notification.checkinId != null)
                    model.openFeed(notification.createdBy.id, notification.checkinId)
            }
            notification.type == NotificationCenterType.AddedToGroup -> {
                if (notification.groupId != null) {
                    // Only channels already in feedChannelsLD can be selected; a null list or an
                    // unmatched id leaves the feed unchanged.
                    val currentGroups = model.feedChannelsLD.value?.filterIsInstance<FeedChannelItem>()
                    // The friends channel has no group and is identified by the fixed id "friends"
                    val group = currentGroups?.firstOrNull {
                        when (it) {
                            is FeedChannelItem.ChannelFriends -> notification.groupId == "friends"
                            is FeedChannelItem.ChannelGroup -> notification.groupId == it.group.id
                        }
                    }
                    if (group != null) {
                        // Selecting friends sets the current group to null while the id falls back
                        // to "friends"; a ChannelGroup with id g1 sets both to g1.
                        model.currentFeedGroupLD.value = (group as? FeedChannelItem.ChannelGroup)?.group
                        val oldGroupId = model.currentGroupId
                        val newGroupId = (group as? FeedChannelItem.ChannelGroup)?.group?.id ?: "friends"
                        model.currentGroupId = newGroupId
                        // groupChanged is false when the notification points at the channel
                        // already selected, e.g. friends to friends.
                        val groupChanged = oldGroupId != newGroupId
                        model.invalidateFeed(groupChanged)
                    }
                }
            }
            // Undefined types are only logged; a type with no branch here falls through without
            // action.
            notification.type == NotificationCenterType.Undefined -> {
                Timber.i("Undefined notification type: $notification")
            }
        }
    }
}
