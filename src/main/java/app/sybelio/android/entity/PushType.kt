/*
 * Models a closed set of push types as singleton objects, each carrying its wire string in type.
 * The private companion constants are the one source of those strings, and byType turns an
 * incoming string back into its object, so byType(x.type) returns x for every subtype. Null or
 * unrecognised strings fall back to Undefined rather than failing.
 */
package app.sybelio.android.entity

/**
 * Every subtype is an object, so values can be compared by identity, and a when over PushType can
 * be exhaustive without an else.
 */
sealed class PushType(val type: String) {
    object Message : PushType(TYPE_MESSAGE)

    object GroupMessage : PushType(TYPE_GROUP_MESSAGE)

    object Like : PushType(TYPE_LIKE)

    object CheckIn : PushType(TYPE_CHECK_IN)

    object CheckInLike : PushType(TYPE_CHECK_IN_LIKE)

    object Comment : PushType(TYPE_COMMENT)

    object CommentLike : PushType(TYPE_COMMENT_LIKE)

    object FriendRequest : PushType(TYPE_FRIEND_REQUEST)

    object FriendRequestAccepted : PushType(TYPE_FRIEND_REQUEST_ACCEPTED)

    object Tag : PushType(TYPE_TAG)

    object AddedToGroup : PushType(TYPE_ADDED_TO_GROUP)

    object ContactMatch : PushType(TYPE_CONTACT_MATCH)

    //Fallback for null or unknown push types
    object Undefined : PushType(TYPE_UNDEFINED)

    /**
     * Adding a type needs a new constant, a new object and a new branch in byType; without the
     * branch its string would decode to Undefined.
     */
    companion object {

        private const val TYPE_MESSAGE = "message"
        private const val TYPE_GROUP_MESSAGE = "groupChatMessage"
        private const val TYPE_LIKE = "like"
        private const val TYPE_CHECK_IN = "checkin"
        private const val TYPE_CHECK_IN_LIKE = "checkinLike"
        private const val TYPE_COMMENT = "comment"
        private const val TYPE_COMMENT_LIKE = "commentLike"
        private const val TYPE_FRIEND_REQUEST = "friendRequest"
        private const val TYPE_FRIEND_REQUEST_ACCEPTED = "friendRequestAccepted"
        private const val TYPE_TAG = "tag"
        private const val TYPE_ADDED_TO_GROUP = "addedToGroup"
        private const val TYPE_CONTACT_MATCH = "contactMatch"
        private const val TYPE_UNDEFINED = "undefined"


        /**
         * Matching is exact and case-sensitive, e.g. "checkinLike" gives CheckInLike while
         * "CheckinLike" or null reaches else and gives Undefined; the "undefined" string has no
         * branch of its own and lands there too.
         */
        fun byType(type: String?): PushType {
            return when (type) {
                TYPE_MESSAGE -> {
                    Message
                }
                TYPE_GROUP_MESSAGE -> {
                    GroupMessage
                }
                TYPE_LIKE -> {
                    Like
                }
                TYPE_CHECK_IN -> {
                    CheckIn
                }
                TYPE_CHECK_IN_LIKE -> {
                    CheckInLike
                }
                TYPE_COMMENT -> {
                    Comment
                }
                TYPE_COMMENT_LIKE -> {
                    CommentLike
                }
                TYPE_FRIEND_REQUEST -> {
                    FriendRequest
                }
                TYPE_FRIEND_REQUEST_ACCEPTED -> {
                    FriendRequestAccepted
                }
                TYPE_TAG -> {
                    Tag
                }
                TYPE_ADDED_TO_GROUP -> {
                    AddedToGroup
                }
                TYPE_CONTACT_MATCH -> {
                    ContactMatch
                }
                else -> Undefined
            }
        }
    }
}
