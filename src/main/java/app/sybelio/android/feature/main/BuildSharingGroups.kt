/*
 * Builds the ordered list of sharing targets. A friends entry always comes first, then the groups
 * sorted by most recent chat update, then a public entry only when remote config enables public
 * check-ins.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.list_item.SharingGroupItem

internal fun MainViewModel.buildSharingGroups(): List<SharingGroupItem> {
    val preselectedGroupIds = userPreferences?.preselectedGroupIds
    // With no saved group preference, friends is selected by default; otherwise it is selected
    // only if "friends" was saved.
    val isFriendsSelected = if (preselectedGroupIds.isNullOrEmpty()) {
        true
    } else {
        preselectedGroupIds.contains("friends")
    }

    val sharingGroupsList = mutableListOf<SharingGroupItem>()

    val sharingFriendsItem = SharingGroupItem.SharingFriends(
        remoteConfig.getString("friends_group_cta"),
        isFriendsSelected
    )
    sharingGroupsList.add(sharingFriendsItem)

    val sharingSpecifiedGroups = groups
        .sortedWith(UpdatedChatAtDescending())
        .map { group ->
            val isSizeDescendingSelected = preselectedGroupIds?.contains(group.id) ?: false
            SharingGroupItem.SharingGroup(group, isSizeDescendingSelected)
        }
    sharingGroupsList.addAll(sharingSpecifiedGroups)

    // The public entry is preselected only when "public" was saved.
    if (remoteConfig.isPublicCheckinsActive) {
        val sharingPublicItem = SharingGroupItem.SharingPublic(
            remoteConfig.getString("pick_group_public"),
            preselectedGroupIds?.contains("public") ?: false
        )
        sharingGroupsList.add(sharingPublicItem)
    }

    return sharingGroupsList
}
