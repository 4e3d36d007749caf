package app.sybelio.android.feature.main

/**
 * The collectors are nested outermost-first, so each bus click passes through every wrapper before
 * reaching RemoveFriendRequestCollector.
 */
private suspend fun MainViewModel.subscribeOnClicks24() =
    bus.bus.collect(
        RemoveRequestClickFilter(
            RemoveRequestClickCast(
                RemoveRequestUserMap(
                    RemoveFriendRequestCollector(this@subscribeOnClicks24)
                )
            )
        )
    )
