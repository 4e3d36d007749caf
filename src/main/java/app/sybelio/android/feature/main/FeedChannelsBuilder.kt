/*
 * Builds the feed channel list: one friends channel first, then every group ordered by most recent
 * chat update.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.FeedChannelItem

suspend fun MainViewModel.feedChannelsBuilder(): List<FeedChannelItem> {
    return mutableListOf<FeedChannelItem>().apply {
        // Its timestamp is the newest friend location time, or null when there are no friends or
        // none have one.
        add(
            FeedChannelItem.ChannelFriends(
                title = remoteConfig.getString(
                    "friends_group_cta",
                ),
                timestamp = friends.sortedWith(FeedChannelsFriendsComparator())
                    .firstOrNull()?.currentLocationTimestamp,
            )
        )
        addAll(
            groups
                .sortedWith(FeedChannelsGroupComparator())
                .map(FeedChannelItem::ChannelGroup)
        )
    }
}
