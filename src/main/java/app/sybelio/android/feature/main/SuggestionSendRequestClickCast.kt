/*
 * Safe-casts each Click to SuggestionSendRequest and drops the rest; in the send-request chain,
 * the filter before it already lets only that type through.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionSendRequestClickCast internal constructor(
	private val collector: FlowCollector<Clicks.SuggestionSendRequest>,
) : FlowCollector<Click> {
	override suspend fun emit(value: Click) {
		val it: Click = value
		val she: Clicks.SuggestionSendRequest = (if (it is Clicks.SuggestionSendRequest) it else null) ?: return
		collector.emit(she)
	}
}
