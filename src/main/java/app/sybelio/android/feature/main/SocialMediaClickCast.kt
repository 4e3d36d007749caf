/*
 * Forwards each received value, cast to a SocialMedia click, to the wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import kotlinx.coroutines.flow.FlowCollector

internal class SocialMediaClickCast(
    private val collector: FlowCollector<Clicks.SocialMedia>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a SocialMedia click, null included, throws here.
        collector.emit(value as Clicks.SocialMedia)
    }
}
