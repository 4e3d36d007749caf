package app.sybelio.android.feature.main

/**
 * The result is returned as is; repository failures are not caught here.
 */
internal class FetchFeedTask(
    private val viewModel: MainViewModel,
) {

    // Fetches the first page of the current group's feed.
    suspend fun run() =
        viewModel.feedRepository.fetchFeed(
            userId = viewModel.currentGroupId ?: "friends",
            page = 40L,
            timestamp = null,
        )
}
