/*
 * Defines a closed set of notification kinds, each object holding its push type string;
 * toNotificationCenterType turns a raw string back into one of them, with Undefined as the
 * fallback.
 */
package app.sybelio.android.entity

sealed class NotificationCenterType(val pushType: String) {
    object Undefined : NotificationCenterType(pushType = "")
    object Like : NotificationCenterType(pushType = "like")
    object Comment : NotificationCenterType(pushType = "comment")
    object CommentLike : NotificationCenterType(pushType = "commentLike")
    object ContactMatch : NotificationCenterType(pushType = "contactMatch")
    object FriendRequest : NotificationCenterType(pushType = "friendRequest")
    object FriendRequestAccepted : NotificationCenterType(pushType = "friendRequestAccepted")
    object CheckInLike : NotificationCenterType(pushType = "checkinLike")
    object Tag : NotificationCenterType(pushType = "tag")
    object AddedToGroup : NotificationCenterType(pushType = "addedToGroup")

    companion object {
        /**
         * Compares the input against each kind's pushType in order, with exact, case-sensitive
         * matching. For example, "checkinLike" yields CheckInLike, but "checkInLike" yields
         * Undefined. Null, an empty string or any unlisted value also falls through to Undefined.
         */
        fun toNotificationCenterType(pushType: String?): NotificationCenterType {
            return when (pushType) {
                Like.pushType -> Like
                Comment.pushType -> Comment
                CommentLike.pushType -> CommentLike
                ContactMatch.pushType -> ContactMatch
                FriendRequest.pushType -> FriendRequest
                FriendRequestAccepted.pushType -> FriendRequestAccepted
                CheckInLike.pushType -> CheckInLike
                Tag.pushType -> Tag
                AddedToGroup.pushType -> AddedToGroup
                else -> Undefined
            }
        }
    }
}
