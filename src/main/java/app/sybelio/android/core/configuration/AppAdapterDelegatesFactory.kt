/*
 * Maps a list-item class to a newly built adapter delegate, giving every delegate the same
 * EventBus held by the factory. createDelegate tests the class against a fixed, ordered chain of
 * conditions. The first six accept the named base item type or any subtype of it, and the rest
 * require an exact class match, including nested variants such as FriendItem.Friend or
 * MessageItem.Mine. The first matching branch decides the delegate, and a class that matches none
 * causes an IllegalArgumentException naming it.
 */
package app.sybelio.android.core.configuration

import app.sybelio.android.core.delegate.ActionDelegate
import app.sybelio.android.core.delegate.ActivityTypeDelegate
import app.sybelio.android.core.delegate.CommentDelegate
import app.sybelio.android.core.delegate.ContactMatchDelegate
import app.sybelio.android.core.delegate.CountryDelegate
import app.sybelio.android.core.delegate.DescriptionDelegate
import app.sybelio.android.core.delegate.FeedChannelFriendsDelegate
import app.sybelio.android.core.delegate.FeedChannelGroupDelegate
import app.sybelio.android.core.delegate.FeedDelegate
import app.sybelio.android.core.delegate.FriendChatDelegate
import app.sybelio.android.core.delegate.FriendDelegate
import app.sybelio.android.core.delegate.FriendMessageDelegate
import app.sybelio.android.core.delegate.FriendOpenRequestDelegate
import app.sybelio.android.core.delegate.FriendSentRequestDelegate
import app.sybelio.android.core.delegate.FriendSuggestionDelegate
import app.sybelio.android.core.delegate.FriendUnreadMessageDelegate
import app.sybelio.android.core.delegate.GroupDelegate
import app.sybelio.android.core.delegate.GroupMessageDelegate
import app.sybelio.android.core.delegate.LikeDelegate
import app.sybelio.android.core.delegate.MineMessageDelegate
import app.sybelio.android.core.delegate.NotificationCenterDelegate
import app.sybelio.android.core.delegate.ProfileOptionDelegate
import app.sybelio.android.core.delegate.ProgressDelegate
import app.sybelio.android.core.delegate.PublicPreviewDelegate
import app.sybelio.android.core.delegate.SearchResultFriendDelegate
import app.sybelio.android.core.delegate.SearchResultMeDelegate
import app.sybelio.android.core.delegate.SearchResultRequestDelegate
import app.sybelio.android.core.delegate.SearchResultUnknownDelegate
import app.sybelio.android.core.delegate.SettingStatefulDelegate
import app.sybelio.android.core.delegate.SettingStatelessDelegate
import app.sybelio.android.core.delegate.SharingFriendDelegate
import app.sybelio.android.core.delegate.SharingFriendsDelegate
import app.sybelio.android.core.delegate.SharingGroupDelegate
import app.sybelio.android.core.delegate.SharingPublicDelegate
import app.sybelio.android.core.delegate.SocialMediaDelegate
import app.sybelio.android.core.delegate.StatisticDelegate
import app.sybelio.android.core.delegate.StoryDelegate
import app.sybelio.android.core.delegate.SubtitleDelegate
import app.sybelio.android.entity.FeedChannelItem
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.CommentItem
import app.sybelio.android.entity.list_item.ContactMatchItem
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.GroupItem
import app.sybelio.android.entity.list_item.GroupMessageItem
import app.sybelio.android.entity.list_item.LikeItem
import app.sybelio.android.entity.list_item.MessageItem
import app.sybelio.android.entity.list_item.NotificationCenterItem
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.entity.list_item.ProgressItem
import app.sybelio.android.entity.list_item.PublicPreviewItem
import app.sybelio.android.entity.list_item.SearchResultItem
import app.sybelio.android.entity.list_item.SettingStatefulItem
import app.sybelio.android.entity.list_item.SettingStatelessItem
import app.sybelio.android.entity.list_item.SharingFriendItem
import app.sybelio.android.entity.list_item.SharingGroupItem
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.entity.list_item.StoryItem
import app.sybelio.android.entity.list_item.SubtitleItem
import com.soltevia.adapter.AdapterDelegate
import com.soltevia.adapter.AdapterDelegatesFactory
import com.soltevia.adapter.EventBus
import com.soltevia.adapter.ListItem
import kotlin.reflect.full.isSubclassOf

/**
 * Holds the bus passed unchanged into each delegate constructor, so all delegates built by one
 * factory share a single EventBus instance.
 */
class AppAdapterDelegatesFactory(
    val bus: EventBus
) : AdapterDelegatesFactory {

    /**
     * Builds a new delegate on every call and caches nothing. Converting c to its KClass is needed
     * because isSubclassOf from kotlin.reflect.full works on KClass, and that package needs the
     * kotlin-reflect library at runtime.
     */
    override fun createDelegate(c: Class<ListItem>): AdapterDelegate {
        // Conditions are tried top to bottom and the first true one wins. If a class were a
        // subtype of more than one of the base types tested first, it would get the delegate
        // listed earliest.
        return when {
            // isSubclassOf is also true when c is SocialMediaItem itself, so both the base class
            // and any subclass of it produce a SocialMediaDelegate.
            c.kotlin.isSubclassOf(SocialMediaItem::class) -> {
                SocialMediaDelegate(bus)
            }

            c.kotlin.isSubclassOf(ProfileOptionItem::class) -> {
                ProfileOptionDelegate(bus)
            }

            c.kotlin.isSubclassOf(ActivityTypeItem::class) -> {
                ActivityTypeDelegate(bus)
            }

            c.kotlin.isSubclassOf(SettingStatefulItem::class) -> {
                SettingStatefulDelegate(bus)
            }

            c.kotlin.isSubclassOf(SettingStatelessItem::class) -> {
                SettingStatelessDelegate(bus)
            }

            // This is the last subtype check. From here on classes are compared with ==, which
            // matches only that exact Class object.
            c.kotlin.isSubclassOf(ActionItem::class) -> {
                ActionDelegate(bus)
            }

            // This is an exact match only. A subclass of FeedItem skips this branch and, unless a
            // later branch names it, ends in the exception.
            c == FeedItem::class.java -> {
                FeedDelegate(bus)
            }

            // Each nested FriendItem variant has its own branch. The parent FriendItem class is
            // not listed, so passing it throws unless it is a subtype of one of the six base types
            // checked first.
            c == FriendItem.Friend::class.java -> {
                FriendDelegate(bus)
            }

            c == FriendItem.Unread::class.java -> {
                FriendUnreadMessageDelegate(bus)
            }

            c == FriendItem.Chat::class.java -> {
                FriendChatDelegate(bus)
            }

            c == FriendItem.Suggestion::class.java -> {
                FriendSuggestionDelegate(bus)
            }

            c == FriendItem.SentRequest::class.java -> {
                FriendSentRequestDelegate(bus)
            }

            c == FriendItem.OpenRequest::class.java -> {
                FriendOpenRequestDelegate(bus)
            }

            c == ContactMatchItem::class.java -> {
                ContactMatchDelegate(bus)
            }

            c == NotificationCenterItem::class.java -> {
                NotificationCenterDelegate(bus)
            }

            // The two feed channel variants come from the entity package rather than
            // entity.list_item, but they are matched the same way, one delegate per nested class.
            c == FeedChannelItem.ChannelFriends::class.java -> {
                FeedChannelFriendsDelegate(bus)
            }

            c == FeedChannelItem.ChannelGroup::class.java -> {
                FeedChannelGroupDelegate(bus)
            }

            // The three nested sharing variants map to separate delegates. The similarly named
            // SharingFriendItem further down is a distinct class with its own branch.
            c == SharingGroupItem.SharingFriends::class.java -> {
                SharingFriendsDelegate(bus)
            }

            c == SharingGroupItem.SharingGroup::class.java -> {
                SharingGroupDelegate(bus)
            }

            c == SharingGroupItem.SharingPublic::class.java -> {
                SharingPublicDelegate(bus)
            }

            c == SharingFriendItem::class.java -> {
                SharingFriendDelegate(bus)
            }

            c == GroupItem::class.java -> {
                GroupDelegate(bus)
            }

            c == GroupMessageItem::class.java -> {
                GroupMessageDelegate(bus)
            }

            c == LikeItem::class.java -> {
                LikeDelegate(bus)
            }

            c == CommentItem::class.java -> {
                CommentDelegate(bus)
            }

            c == DescriptionItem::class.java -> {
                DescriptionDelegate(bus)
            }

            c == SubtitleItem::class.java -> {
                SubtitleDelegate(bus)
            }

            // Messages are split by nested variant, so Mine and Friend get different delegates.
            // MessageItem itself has no branch.
            c == MessageItem.Mine::class.java -> {
                MineMessageDelegate(bus)
            }

            c == MessageItem.Friend::class.java -> {
                FriendMessageDelegate(bus)
            }

            // Search results have four nested variants, Unknown, Me, Request and Friend, each
            // matched exactly to its own delegate.
            c == SearchResultItem.Unknown::class.java -> {
                SearchResultUnknownDelegate(bus)
            }

            c == SearchResultItem.Me::class.java -> {
                SearchResultMeDelegate(bus)
            }

            c == SearchResultItem.Request::class.java -> {
                SearchResultRequestDelegate(bus)
            }

            c == SearchResultItem.Friend::class.java -> {
                SearchResultFriendDelegate(bus)
            }

            c == StoryItem::class.java -> {
                StoryDelegate(bus)
            }

            c == PublicPreviewItem::class.java -> {
                PublicPreviewDelegate(bus)
            }

            c == StatisticItem::class.java -> {
                StatisticDelegate(bus)
            }

            c == CountryItem::class.java -> {
                CountryDelegate(bus)
            }

            // ProgressItem is the final match. A class that gets past it, such as an unlisted item
            // type or a subclass of an exactly matched type, makes the call throw
            // IllegalArgumentException with the class's simple name. No fallback delegate is
            // returned.
            c == ProgressItem::class.java -> {
                ProgressDelegate(bus)
            }

            else -> throw IllegalArgumentException("No delegate defined for ${c.simpleName}")
        }
    }

}
