/*
 * Unwraps the contact match nested inside each contact-match click and forwards only that entity
 * to the wrapped collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.ContactMatch
import kotlinx.coroutines.flow.FlowCollector

internal class ContactMatchItemCollector(
    private val collector: FlowCollector<ContactMatch>,
) : FlowCollector<Clicks.ContactMatchClick> {
    override suspend fun emit(value: Clicks.ContactMatchClick) {
        // The click's item holds a wrapper whose own item is the ContactMatch.
        collector.emit(value.item.item)
    }
}
