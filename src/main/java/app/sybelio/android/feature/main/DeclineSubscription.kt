package app.sybelio.android.feature.main

// Collectors are wrapped innermost-first: the bus feeds the filter, then the cast,
// then the user mapping, and finally the decline handler.
internal suspend fun DeclineSubscription(
    viewModel: MainViewModel,
): Unit = viewModel
    .bus.bus
    .collect(
        FriendRequestCollector(viewModel)
            .let(::DeclineUserMapper)
            .let(::DeclineClickCaster)
            .let(::DeclineClickFilter)
    )
