/*
 * Switches the feed channel: a group item sets the current group and its id, while the friends
 * item sets null and the id "friends".
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.FeedChannelItem

fun changeFeedChannel(
    model: MainViewModel,
    item: FeedChannelItem
) {
    model.currentFeedGroupLD.value = when (item) {
        is FeedChannelItem.ChannelGroup -> item.group
        is FeedChannelItem.ChannelFriends -> null
    }

    val newGroupId = when (item) {
        is FeedChannelItem.ChannelGroup -> item.group.id
        is FeedChannelItem.ChannelFriends -> "friends"
    }

    // The feed refreshes only when the id actually changed.
    val shouldRefresh = model.currentGroupId != newGroupId
    model.currentGroupId = newGroupId
    model.invalidateFeed(shouldRefresh)
}
