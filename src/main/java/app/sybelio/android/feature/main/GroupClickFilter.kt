/*
 * Passes only Clicks.Group values to the downstream collector unchanged. Every other Click is
 * dropped, so downstream may rely on that type.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

internal class GroupClickFilter(
    private val downstream: FlowCollector<Click>,
) : FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        if (value is Clicks.Group) {
            downstream.emit(value)
        }
    }
}
