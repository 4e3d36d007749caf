/*
 * Passes only SocialMedia clicks on to the wrapped collector and silently drops every other value,
 * null included.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

internal class SocialMediaClicksFilter(
    private val collector: FlowCollector<Clicks.SocialMedia>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (value is Clicks.SocialMedia) {
            collector.emit(value)
        }
    }
}
