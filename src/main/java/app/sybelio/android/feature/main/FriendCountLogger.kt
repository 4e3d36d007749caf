/*
 * Logs an analytics event bucketing the user's friend count, taking the user from userLD or, if
 * that is empty, fetching it on the IO dispatcher.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.analytics.AnalyticsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FriendCountLogger(
    private val viewModel: MainViewModel,
) {

    suspend fun run() {
        val user = viewModel.userLD.value ?: withContext(Dispatchers.IO) {
            viewModel.profileRepository.fetchUser()
        }
        val count = user.friends?.count()
        // First match wins on overlapping ranges: 5 logs FriendCountGreater1 and 10 logs
        // FriendCountGreater5, while zero or a null friends list logs nothing.
        val event = when {
            count in 1..5 -> AnalyticsEvent.FriendCountGreater1
            count in 5..10 -> AnalyticsEvent.FriendCountGreater5
            count in 10..20 -> AnalyticsEvent.FriendCountGreater10
            count in 20..Int.MAX_VALUE -> AnalyticsEvent.FriendCountGreater20
            else -> null
        }
        event?.let { viewModel.logEvent(it) }
    }
}
