/*
 * Handles a user whose suggestion was accepted: it marks the suggestion Accepted, then sends that
 * user a friend request.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class AcceptSuggestionCollector internal constructor(
	private val model: MainViewModel,
) : FlowCollector<User> {
	override suspend fun emit(value: User) {
		if (currentCoroutineContext().isActive) {
			val it: User = value
			// Skipped while the progress bar flag is true; a null flag counts as not busy.
			if (model.progressBarLD.value != true) {
				model.handleSuggestion(it, SuggestionAction.Accepted)
				model.sendFriendRequest(it)
			}
		}
	}
}
