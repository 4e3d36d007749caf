/*
 * Unwraps each group-message click to the GroupMessage in its item and sends only that entity
 * downstream.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.GroupMessage

import kotlinx.coroutines.flow.FlowCollector

internal class GroupMessageMapCollector(private val collector: FlowCollector<GroupMessage>) :
    FlowCollector<Clicks.GroupMessage> {

    override suspend fun emit(value: Clicks.GroupMessage) {
        // The click wrapper is discarded, so downstream stages see only the message.
        val message = value.item.message
        collector.emit(value = message)
    }
}
