/*
 * Collects the bus through FriendSentRequestFilter, FriendSentRequestCast and
 * FriendSentRequestUserMap, ending in OpenProfileFromUser, which opens each user's profile.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.subscribeOnFriendSentRequestClicks(): Unit =
    bus.bus.collect(
        FriendSentRequestFilter(
            FriendSentRequestCast(
                FriendSentRequestUserMap(
                    OpenProfileFromUser(this@subscribeOnFriendSentRequestClicks)
                )
            )
        )
    )
