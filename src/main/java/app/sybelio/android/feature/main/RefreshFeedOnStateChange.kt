/*
 * A callable wrapper that only asks the view model to refresh the feed.
 */
package app.sybelio.android.feature.main

class RefreshFeedOnStateChange(private val viewModel: MainViewModel) {

    suspend operator fun invoke() {
        viewModel.refreshFeed()
    }
}
