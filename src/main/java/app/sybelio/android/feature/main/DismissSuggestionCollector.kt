/*
 * Marks each received user's suggestion Dismissed; unlike the accept path, it sends no friend
 * request.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class DismissSuggestionCollector internal constructor(
	private val model: MainViewModel,
) : FlowCollector<User> {
	override suspend fun emit(value: User) {
		if (currentCoroutineContext().isActive) {
			val it: User = value
			// Ignored while the progress bar flag is true; a null value lets the dismissal
			// through.
			if (model.progressBarLD.value != true) {
				model.handleSuggestion(it, SuggestionAction.Dismissed)
			}
		}
	}
}
