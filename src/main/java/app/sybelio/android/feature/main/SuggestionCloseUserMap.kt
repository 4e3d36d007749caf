/*
 * Emits the user of the suggestion item inside each close click, so DismissSuggestionCollector
 * receives plain users in click order.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionCloseUserMap internal constructor(
	private val collector: FlowCollector<User>,
) : FlowCollector<Clicks.SuggestionClose> {
	override suspend fun emit(value: Clicks.SuggestionClose) {
		val it: Clicks.SuggestionClose = value
		collector.emit(it.item.user)
	}
}
