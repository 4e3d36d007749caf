/*
 * Acts as filter and cast together: a SuggestionClose click is passed on with its own type, and
 * every other Click returns early without being emitted.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class SuggestionCloseClickCast internal constructor(
	private val collector: FlowCollector<Clicks.SuggestionClose>,
) : FlowCollector<Click> {
	override suspend fun emit(value: Click) {
		val it: Click = value
		val she: Clicks.SuggestionClose = (if (it is Clicks.SuggestionClose) it else null) ?: return
		collector.emit(she)
	}
}
