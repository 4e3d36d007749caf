package app.sybelio.android.feature.main

/**
 * The filter must wrap the cast; otherwise any other click type throws.
 */
internal suspend fun MainViewModel.subscribeOnClicks25(): Unit =
    bus.bus.collect(
        FriendSentRequestFilter(
            FriendSentRequestCast(
                FriendSentRequestUserMap(
                    OpenProfileFromUser(this@subscribeOnClicks25)
                )
            )
        )
    )
