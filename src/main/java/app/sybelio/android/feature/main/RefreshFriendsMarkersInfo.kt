/*
 * Collects the users to show as map markers: the current user when they have an activity type and
 * an active check-in, plus friends who pass the same test and also have a non-zero location.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

internal fun MainViewModel.friendsMarkersInfo(currentUser: User?): List<User> {
    val mainUserMarker = mutableListOf<User>().apply {
        currentUser
            ?.let { user ->
                if (user.activityType != null && user.isActiveCheckin) {
                    add(user)
                }
            }
    }

    // Friends without a known, non-zero location get no marker
    val friendsMarkers = friends
        .filter { friend ->
            friend.activityType != null
                    && friend.isActiveCheckin
                    && (friend.currentLocation != null
                    && friend.currentLocation.latitude != 0.0
                    && friend.currentLocation.longitude != 0.0)
        }

    // The current user skips the location check; FriendsCurrentUserComparator decides the final
    // order.
    return (mainUserMarker + friendsMarkers)
        .sortedWith(FriendsCurrentUserComparator())
}
