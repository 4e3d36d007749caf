package app.sybelio.android.feature.main

/**
 * The filter must wrap the cast; otherwise any other click type throws.
 */
private suspend fun MainViewModel.subscribeOnClicks25() =
    bus.bus.collect(
        FriendSentRequestFilter(
            FriendSentRequestCast(
                FriendSentRequestUserMap(
                    OpenProfileCollector(this@subscribeOnClicks25)
                )
            )
        )
    )
