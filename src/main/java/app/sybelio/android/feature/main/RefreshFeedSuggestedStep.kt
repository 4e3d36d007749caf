/*
 * Feed-refresh step that reloads suggested friends through fetchSuggestedFriends.
 */
package app.sybelio.android.feature.main

suspend fun MainViewModel.refreshFeedSuggestedStep() = fetchSuggestedFriends()
