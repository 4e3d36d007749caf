package app.sybelio.android.feature.main

// Filters social media clicks from the event bus and handles their items on the main thread.
internal suspend fun MainViewModel.subscribeOnSocialMediaClicks(): Unit =
    bus.bus.collect(
        SocialMediaClicksFilter(
            SocialMediaClickCast(
                SocialMediaItemMapper(
                    SocialMediaItemCollector(model = this)
                )))
    )
