/*
 * Routes friend-chat clicks from the view model's bus through filter, cast and user extraction to
 * OpenChatCollector.
 */
package app.sybelio.android.feature.main

internal suspend fun MainViewModel.subscribeFriendChatClicks() {
    bus.bus.collect(
        ClicksFriendChatFilter(
            ClicksFriendChatCast(
                FriendChatUserCollector(
                    OpenChatCollector(this),
                ),
            ),
        ),
    )
}
