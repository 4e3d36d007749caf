/*
 * Forwards a value only when it is a SuggestionSendRequest click; because it is generic, it fits
 * in front of any collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionSendRequestClickFilter<T> internal constructor(
	private val collector: FlowCollector<T>,
) : FlowCollector<T> {
	override suspend fun emit(value: T) {
		if (value is Clicks.SuggestionSendRequest) collector.emit(value)
	}
}
