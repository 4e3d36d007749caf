/*
 * Builds the friends list: a titled friends section with common-friend counts, then a titled
 * suggestions section; empty sections are omitted.
 */
package app.sybelio.android.feature.main

import com.soltevia.adapter.ListItem

import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.SubtitleItem

suspend fun MainViewModel.friendsListBuilder(): List<ListItem> {
    // Fetches the user only when userLD holds none.
    val user = userLD.value ?: profileRepository.fetchUser()

    val result = ArrayList<ListItem>()

    if (friends.isNotEmpty()) {
        result.add(SubtitleItem(remoteConfig.getString("your_friends")))
        for (friend in friends) {
            // Counts shared friends by intersecting sets: {a,b,c} with [b,c,d] gives 2; null
            // friends on the user gives 0.
            val commonFriends = user.friends?.toMutableSet()
                ?.apply { retainAll(friend.friends ?: emptyList()) }?.count() ?: 0
            result.add(FriendItem.Friend(friend, commonFriends))
        }
    }


    if (lastSuggestedFriends.isNotEmpty()) {
        result.add(SubtitleItem(remoteConfig.getString("suggested_friends_title")))
        result.addAll(lastSuggestedFriends.map { FriendItem.Suggestion(it) })
    }

    return result
}
