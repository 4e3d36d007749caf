/*
 * Defines a closed set of click events, each a Clicks subclass that also implements Click from
 * com.soltevia.adapter. Most variants are data classes wrapping the list entity that was clicked,
 * so events compare by value. The variants without a payload are singleton objects. Because Clicks
 * is sealed, a when over it can be exhaustive, and adding a variant makes every when expression
 * over Clicks fail to compile until it handles the new case.
 */
package app.sybelio.android.core.event

import app.sybelio.android.entity.FeedChannelItem
import app.sybelio.android.entity.TaggedFriend
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.CommentItem
import app.sybelio.android.entity.list_item.ContactMatchItem
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.GroupItem
import app.sybelio.android.entity.list_item.GroupMessageItem
import app.sybelio.android.entity.list_item.LikeItem
import app.sybelio.android.entity.list_item.NotificationCenterItem
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.entity.list_item.SharingFriendItem
import app.sybelio.android.entity.list_item.SharingGroupItem
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.list_item.StoryItem

import com.soltevia.adapter.Click

/**
 * Only subclasses declared in this package's module can extend Clicks, which is what lets a when
 * over it be checked for completeness.
 */
sealed class Clicks : Click {
    /**
     * An object rather than a data class because it carries no item: there is one instance, and
     * handlers match it with is or ==.
     */
    object PublicPreviewClose : Clicks()

    /**
     * FriendItem
     */
    data class SuggestionSendRequest(val item: FriendItem.Suggestion) : Clicks()
    /**
     * SuggestionClose and SuggestionClick wrap the same FriendItem.Suggestion type, so handlers
     * must tell them apart by class, not by item.
     */
    data class SuggestionClose(val item: FriendItem.Suggestion) : Clicks()
    data class SuggestionClick(val item: FriendItem.Suggestion) : Clicks()

    data class ContactMatchClick(val item: ContactMatchItem) : Clicks()
    data class ContactMatchActionClick(val item: ContactMatchItem) : Clicks()
    data class Action(val item: ActionItem) : Clicks()

    /**
     * Feed
     */
    data class Feed(val item: FeedItem) : Clicks()
    data class FeedLike(val item: FeedItem) : Clicks()
    data class FeedLikes(val item: FeedItem) : Clicks()
    data class FeedComment(val item: FeedItem) : Clicks()
    data class FeedComments(val item: FeedItem) : Clicks()
    data class FeedDelete(val item: FeedItem) : Clicks()
    /**
     * taggedFriend is nullable, so handlers must also cover an event that has a feed item but no
     * tagged friend.
     */
    data class FeedDrinkWith(val item: FeedItem, val taggedFriend: TaggedFriend?) : Clicks()
    data class Friend(val item: FriendItem.Friend) : Clicks()
    /**
     * FriendChat and StoryFriendChat both wrap FriendItem.Chat, but data class equality also
     * checks the class, so the two are never equal even with the same item.
     */
    data class FriendChat(val item: FriendItem.Chat) : Clicks()
    data class FriendUnreadMessage(val item: FriendItem.Unread) : Clicks()
    data class FriendOpenRequestClick(val item: FriendItem.OpenRequest) : Clicks()
    data class FriendOpenRequestAccept(val item: FriendItem.OpenRequest) : Clicks()
    data class FriendOpenRequestDecline(val item: FriendItem.OpenRequest) : Clicks()
    data class FriendSentRequestClose(val item: FriendItem.SentRequest) : Clicks()
    data class FriendSentRequestClick(val item: FriendItem.SentRequest) : Clicks()
    data class NotificationCenterAvatarClick(val item: NotificationCenterItem) : Clicks()
    data class NotificationCenterClick(val item: NotificationCenterItem) : Clicks()
    data class FeedChannelClick(val item: FeedChannelItem) : Clicks()
    data class SharingGroupClick(val item: SharingGroupItem) : Clicks()
    data class SharingClick(val item: SharingFriendItem) : Clicks()


    data class Like(val item: LikeItem) : Clicks()
    data class Comment(val item: CommentItem) : Clicks()
    data class Group(val item: GroupItem) : Clicks()

    data class GroupMessage(val item: GroupMessageItem) : Clicks()

    /**
     * StoryNext and StoryClose carry no story item, so handlers cannot learn from the event which
     * story was showing.
     */
    object StoryNext : Clicks()
    data class StoryDelete(val item: StoryItem) : Clicks()
    data class StoryFriendChat(val item: FriendItem.Chat) : Clicks()
    object StoryClose : Clicks()

    data class SocialMedia(val item: SocialMediaItem) : Clicks()
    data class ProfileOption(val item: ProfileOptionItem) : Clicks()
    data class SearchResult(val item: SearchResultItem) : Clicks()

    data class ActivityType(val item: ActivityTypeItem) : Clicks()
    data class Country(val item: CountryItem) : Clicks()
    data class SettingStateless(val item: SettingStatelessItem) : Clicks()
    /**
     * isEnabled is a separate field from the item, so two events for the same SettingStatefulItem
     * are unequal when one has true and the other false.
     */
    data class SettingStateful(val item: SettingStatefulItem, val isEnabled: Boolean) : Clicks()
}
