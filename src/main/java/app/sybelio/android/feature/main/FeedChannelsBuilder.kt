package app.sybelio.android.feature.main

import app.sybelio.android.entity.FeedChannelItem

/**
 * The friends channel is always first. Its lastUpdatedAt is the newest friend location, or null
 * when there are no friends.
 */
suspend fun MainViewModel.feedChannelsBuilder(): List<FeedChannelItem> {
    return mutableListOf<FeedChannelItem>().apply {
        add(
            FeedChannelItem.ChannelFriends(
                label = remoteConfig.getString(
                    "friends_group_cta",
                ),
                lastUpdatedAt = friends.sortedWith(FeedChannelsFriendsComparator())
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
