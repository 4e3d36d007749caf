/*
 * Models the rows of a friends list as a sealed family of list items, each wrapping a User and,
 * for chat rows, a ChatMetadata. Rows are keyed by the user's id through getUniqueProperty, except
 * Unread, which keys on the chat's friendId. Suggestion, OpenRequest, SentRequest, Unread and Chat
 * force areContentsTheSame to false against their own subtype, so the difference between two such
 * rows is described only by getChangePayload. That method compares this item's fields with the
 * other item's and returns a list of Payload markers naming the parts of the row that differ.
 * Friend keeps the inherited content check and adds no fixed markers.
 */
package app.sybelio.android.entity.list_item

import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.User
import com.soltevia.adapter.ListItem

/**
 * user is open so that each data-class subtype can override it with its own constructor property,
 * which also makes user part of that subtype's equals, hashCode and copy.
 */
sealed class FriendItem(open val user: User) : ListItem {
    /**
     * Identity is the user id, so two items for the same user share one unique property even when
     * their other fields differ.
     */
    override fun getUniqueProperty(): Any =
        user.id
    /**
     * Defers to ListItem's default behaviour; each subtype declared in this file overrides it with
     * its own field-by-field comparison.
     */
    override fun getChangePayload(item: ListItem): Any? {

        return super.getChangePayload(item)
    }

    /**
     * A suggested user; compares the fixed markers plus location, avatar, names, caption, story
     * flags and tagged friends.
     */
    data class Suggestion(
        override val user: User
    ) : FriendItem(user) {

        // Same-type items are never treated as unchanged, so a payload is always computed
        override fun areContentsTheSame(other: ListItem): Boolean {
            return if (other is Suggestion) false
            else super.areContentsTheSame(other)
        }

        /**
         * Builds the result by checking one user field at a time and appending the marker for each
         * field that differs.
         */
        override fun getChangePayload(other: ListItem): Any? {

            val list = mutableListOf<Payload>()

            // If other is any other subtype, no check runs and the empty list is returned.
            if (other is Suggestion) {
                // These two markers are added unconditionally, so a same-type comparison always
                // yields at least two entries; for example, if only the avatar differs the result
                // is [ActivityType, RelativeTime, Avatar].
                list.add(Payload.ActivityType)
                list.add(Payload.RelativeTime)

                if (other.user.currentLocationText != user.currentLocationText) {
                    list.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    list.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    list.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    list.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.caption != user.caption) {
                    list.add(Payload.Caption)

                }

                // Three separate flags (story viewed, active story, active check-in) all map to
                // the single Story marker, so the story state is rebound when any one of them
                // changes.
                if (other.user.didUserViewStory != user.didUserViewStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveCheckin != user.isActiveCheckin) {
                    list.add(Payload.Story)
                }


                // A change in the taggedFriends list is reported as DrinkWith; the comparison uses
                // the list's equals, so order and contents both count.
                if (other.user.taggedFriends != user.taggedFriends) {
                    list.add(Payload.DrinkWith)

                }

            }


            // A list is returned even when it is empty, never null, so callers get an empty
            // payload rather than null when nothing differs.
            return list
        }
    }

    /**
     * Friend does not override areContentsTheSame, leaving that decision to ListItem's default,
     * and carries mutualFriendsCount as an extra compared field.
     */
    data class Friend(
        override val user: User, val mutualFriendsCount: Int,
    ) : FriendItem(user) {


        /**
         * Unlike the other subtypes, no markers are added unconditionally, so two Friend items
         * with identical fields give an empty list. Caption and isActiveCheckin are not compared
         * here.
         */
        override fun getChangePayload(other: ListItem): Any? {

            val list = mutableListOf<Payload>()

            if (other is Friend) {

                if (other.user.currentLocationText != user.currentLocationText) {
                    list.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    list.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    list.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    list.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)
                }


                if (other.user.isActiveStory != user.isActiveStory) {
                    list.add(Payload.Story)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    list.add(Payload.Story)
                }


                if (other.user.taggedFriends != user.taggedFriends) {
                    list.add(Payload.DrinkWith)

                }

                // For example, if the count goes from 3 to 5 and the user is otherwise unchanged,
                // the result is just [MutualFriendsCount].
                if (other.mutualFriendsCount != mutualFriendsCount) {
                    list.add(Payload.MutualFriendsCount)
                }

            }


            // Other subtypes, or a Friend with no differing fields, produce an empty list.
            return list
        }
    }

    /**
     * An incoming request row; it compares the same user fields and adds the same fixed markers as
     * Suggestion, and differs only in the type it matches.
     */
    data class OpenRequest(
        override val user: User
    ) : FriendItem(user) {

        // Same-type items are never treated as unchanged, so a payload is always computed
        override fun areContentsTheSame(other: ListItem): Boolean {
            return if (other is OpenRequest) false
            else super.areContentsTheSame(other)
        }


        override fun getChangePayload(other: ListItem): Any? {

            val list = mutableListOf<Payload>()

            if (other is OpenRequest) {
                list.add(Payload.ActivityType)
                list.add(Payload.RelativeTime)

                if (other.user.currentLocationText != user.currentLocationText) {
                    list.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    list.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    list.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    list.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.caption != user.caption) {
                    list.add(Payload.Caption)

                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveCheckin != user.isActiveCheckin) {
                    list.add(Payload.Story)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    list.add(Payload.Story)
                }


                if (other.user.taggedFriends != user.taggedFriends) {
                    list.add(Payload.DrinkWith)

                }

            }


            return list
        }
    }

    /**
     * An outgoing request row with the same comparisons as Suggestion, matched only against other
     * SentRequest items.
     */
    data class SentRequest(
        override val user: User
    ) : FriendItem(user) {

        // Same-type items are never treated as unchanged, so a payload is always computed
        override fun areContentsTheSame(other: ListItem): Boolean {
            return if (other is SentRequest) false
            else super.areContentsTheSame(other)
        }

        override fun getChangePayload(other: ListItem): Any? {

            val list = mutableListOf<Payload>()

            if (other is SentRequest) {
                list.add(Payload.ActivityType)
                list.add(Payload.RelativeTime)

                if (other.user.currentLocationText != user.currentLocationText) {
                    list.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    list.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    list.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    list.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.caption != user.caption) {
                    list.add(Payload.Caption)

                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveCheckin != user.isActiveCheckin) {
                    list.add(Payload.Story)
                }


                if (other.user.taggedFriends != user.taggedFriends) {
                    list.add(Payload.DrinkWith)

                }

            }


            return list
        }
    }

    /**
     * Pairs a user with chat metadata. It compares the same user fields as Suggestion and
     * additionally three metadata fields.
     */
    data class Unread(
        val chatMetadata: ChatMetadata,
        override val user: User
    ) : FriendItem(user) {

        // Same-type items are never treated as unchanged, so a payload is always computed
        override fun areContentsTheSame(other: ListItem): Boolean {
            return if (other is Unread) false
            else super.areContentsTheSame(other)
        }

        override fun getChangePayload(other: ListItem): Any? {

            val list = mutableListOf<Payload>()

            if (other is Unread) {
                list.add(Payload.ActivityType)
                list.add(Payload.RelativeTime)

                if (other.user.currentLocationText != user.currentLocationText) {
                    list.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    list.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    list.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    list.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.caption != user.caption) {
                    list.add(Payload.Caption)

                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    list.add(Payload.Story)
                }

                if (other.user.isActiveCheckin != user.isActiveCheckin) {
                    list.add(Payload.Story)
                }

                // Timestamp, message and badge-count changes all map to the one ChatMetadata
                // marker. Chat, by contrast, reports a timestamp change as Timestamp.
                if (other.chatMetadata.timestamp != chatMetadata.timestamp) {
                    list.add(Payload.ChatMetadata)

                }

                if (other.chatMetadata.message != chatMetadata.message) {
                    list.add(Payload.ChatMetadata)

                }


                if (other.chatMetadata.badgeCount != chatMetadata.badgeCount) {
                    list.add(Payload.ChatMetadata)
                }

                if (other.user.taggedFriends != user.taggedFriends) {
                    list.add(Payload.DrinkWith)

                }

            }


            return list
        }

        /**
         * Unread rows are keyed by the metadata's friendId instead of user.id, so their identity
         * comes from the chat record rather than from the wrapped user.
         */
        override fun getUniqueProperty(): Any =
            chatMetadata.friendId


    }

    /**
     * chatMetadata defaults to null, so a Chat row can be built for a user without any
     * conversation data.
     */
    data class Chat(
        val chatMetadata: ChatMetadata? = null,
        override val user: User
    ) : FriendItem(user) {

        // Same-type items are never treated as unchanged, so a payload is always computed
        override fun areContentsTheSame(other: ListItem): Boolean {
            return if (other is Chat) false
            else super.areContentsTheSame(other)
        }

        /**
         * Chat does not compare caption or isActiveCheckin, so a change in only those gives just
         * the two fixed markers.
         */
        override fun getChangePayload(other: ListItem): Any? {

            val list = mutableListOf<Payload>()

            if (other is Chat) {
                list.add(Payload.ActivityType)
                list.add(Payload.RelativeTime)

                if (other.user.currentLocationText != user.currentLocationText) {
                    list.add(Payload.LocationText)
                }

                if (other.user.avatar != user.avatar) {
                    list.add(Payload.Avatar)
                }

                if (other.user.displayName != user.displayName) {
                    list.add(Payload.DisplayName)
                }

                if (other.user.userNameId != user.userNameId) {
                    list.add(Payload.UsernameId)
                }

                if (other.user.snapchatName != user.snapchatName) {
                    list.add(Payload.SnapchatName)

                }

                if (other.user.isActiveStory != user.isActiveStory) {
                    list.add(Payload.Story)
                }

                if (other.user.didUserViewStory != user.didUserViewStory) {
                    list.add(Payload.Story)
                }


                if (other.user.taggedFriends != user.taggedFriends) {
                    list.add(Payload.DrinkWith)

                }


                // Compares the whole ChatMetadata values with equals. Null against null counts as
                // equal, while null against a value adds the marker.
                if (other.chatMetadata != chatMetadata) {
                    list.add(Payload.ChatMetadata)

                }

                // Safe calls turn missing metadata into null, so going from no metadata to
                // metadata with a non-null timestamp adds Timestamp here as well as ChatMetadata
                // above.
                if (other.chatMetadata?.timestamp != chatMetadata?.timestamp) {
                    list.add(Payload.Timestamp)

                }

                if (other.chatMetadata?.message != chatMetadata?.message) {
                    list.add(Payload.ChatMetadata)

                }


                if (other.chatMetadata?.badgeCount != chatMetadata?.badgeCount) {
                    list.add(Payload.ChatMetadata)
                }

            }


            return list
        }
    }

    /**
     * Markers returned from getChangePayload to name which part of a row changed. Each is a
     * singleton object, so a consumer can match them with is or when, and equality is identity.
     */
    sealed class Payload {
        object RelativeTime : Payload()
        object ActivityType : Payload()
        object LocationText : Payload()
        object DisplayName : Payload()
        object UsernameId : Payload()
        object SnapchatName : Payload()
        object Avatar : Payload()
        object Photo : Payload()
        object Timestamp : Payload()
        object Caption : Payload()
        object Story : Payload()
        object ChatMetadata : Payload()
        object DrinkWith : Payload()
        object Comment : Payload()
        object MutualFriendsCount : Payload()
    }


}
