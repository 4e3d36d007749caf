/*
 * Forwards each click to the wrapped collector as a contact-match click, relying on earlier
 * filtering.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class ContactMatchClickCast(
    private val collector: FlowCollector<Clicks.ContactMatchClick>,
) : FlowCollector<Click> {
    /**
     * Any other click type throws ClassCastException here.
     */
    override suspend fun emit(value: Click) = collector.emit(value as Clicks.ContactMatchClick)
}
