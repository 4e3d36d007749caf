/*
 * Records a user's response to a friend suggestion: logs an analytics event for accepted or
 * dismissed actions, then passes the action and friend to the profile repository.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent

internal class HandleSuggestionAction(
    private val viewModel: MainViewModel,
    private val suggestionAction: SuggestionAction,
    private val suggestedFriend: User,
) {

    suspend fun run() {
        // Other actions log nothing but still reach the repository.
        when (suggestionAction) {
            SuggestionAction.Accepted -> viewModel.logEvent(AnalyticsEvent.AcceptSuggested)
            SuggestionAction.Dismissed -> viewModel.logEvent(AnalyticsEvent.DismissSuggested)
            else -> Unit
        }
        viewModel.profileRepository.handleSuggestion(suggestedFriend, suggestionAction)
    }
}
