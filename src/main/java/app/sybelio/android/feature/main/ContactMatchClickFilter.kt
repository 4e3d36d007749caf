/*
 * Lets only contact-match clicks through to the wrapped collector, so a cast stage placed after it
 * does not throw.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class ContactMatchClickFilter(
    private val collector: FlowCollector<Clicks.ContactMatchClick>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        // Non-matching clicks are ignored.
        if (value is Clicks.ContactMatchClick) collector.emit(value)
    }
}
