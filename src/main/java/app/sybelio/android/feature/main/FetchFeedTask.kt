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
            groupId = viewModel.currentGroupId,
            limit = 40L,
            nextPage = null,
        )
}
