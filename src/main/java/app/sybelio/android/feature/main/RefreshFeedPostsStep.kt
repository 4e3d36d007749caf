/*
 * Feed-refresh step that reloads the feed posts through fetchFeed.
 */
package app.sybelio.android.feature.main

suspend fun MainViewModel.refreshFeedPostsStep() = fetchFeed()
