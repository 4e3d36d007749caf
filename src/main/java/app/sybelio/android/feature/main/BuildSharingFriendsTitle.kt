/*
 * Joins the display names of the preselected tagged friends in order, separated by ", ".
 */
package app.sybelio.android.feature.main

internal fun MainViewModel.buildSharingFriendsTitle() = buildString {
    preselectedTaggedFriends().forEachIndexed { index, user ->
        if (index > 0) append(", ")
        append(user.displayName)
    }
}
