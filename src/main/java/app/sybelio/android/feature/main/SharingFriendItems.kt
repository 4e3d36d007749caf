/*
 * Wraps each friend in a list item, marked selected when its id is among the last tagged friends.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.SharingFriendItem

internal fun MainViewModel.sharingFriendItems(): List<SharingFriendItem> =
    friends.map { friend ->
        val selectedFromPrevious = friend.id in (userPreferences?.lastTaggedFriendUids ?: emptyList())
        SharingFriendItem(friend, selectedFromPrevious)
    }
