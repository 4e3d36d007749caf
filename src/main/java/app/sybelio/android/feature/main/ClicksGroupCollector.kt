package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a [Click] into [Clicks.Group] and emits
 * the group into the provided collector.
 */
internal class ClicksGroupCollector<T>(
    private val collector: FlowCollector<Clicks.Group>,
) : FlowCollector<T> {

    /**
     * Every value must be a Clicks.Group. Any other value throws ClassCastException out of
     * collect.
     */
    override suspend fun emit(value: T) {
        val click = value as Click
        val group = click as Clicks.Group
        collector.emit(group)
    }
}
