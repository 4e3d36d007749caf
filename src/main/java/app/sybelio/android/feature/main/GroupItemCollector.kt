package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.Group
import kotlinx.coroutines.flow.FlowCollector

/**
 * Transforms a [Clicks.Group] into [Group] and emits
 * the group into the provided collector.
 */
internal class GroupItemCollector<T>(
    private val collector: FlowCollector<Group>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Only Clicks.Group values are accepted, and anything else throws ClassCastException. The
        // group comes from item.
        val group = (value as Clicks.Group).item.group
        collector.emit(group)
    }
}
