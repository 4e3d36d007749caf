/*
 * Narrows a stream of generic clicks to contact-match action clicks before handing them to the
 * wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class ContactMatchActionClickFilter(
    private val collector: FlowCollector<Clicks.ContactMatchActionClick>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        // Other click types are dropped without error.
        if (value is Clicks.ContactMatchActionClick) collector.emit(value)
    }
}
