/*
 * Reduces each send-request click to the user of its suggestion item and emits that user
 * downstream, where AcceptSuggestionCollector accepts the suggestion and sends a request.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionSendRequestUserMap internal constructor(
	private val collector: FlowCollector<User>,
) : FlowCollector<Clicks.SuggestionSendRequest> {
	override suspend fun emit(value: Clicks.SuggestionSendRequest) {
		val it: Clicks.SuggestionSendRequest = value
		collector.emit(it.item.user)
	}
}
