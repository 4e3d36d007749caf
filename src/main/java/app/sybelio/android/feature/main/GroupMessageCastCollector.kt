/*
 * Narrows each incoming Click to Clicks.GroupMessage and passes it on unchanged to the wrapped
 * collector.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

internal class GroupMessageCastCollector(private val collector: FlowCollector<Clicks.GroupMessage>) :
    FlowCollector<Click> {

    override suspend fun emit(value: Click) {
        // Any other Click subtype makes this cast throw ClassCastException.
        val message = value as Clicks.GroupMessage
        collector.emit(value = message)
    }
}
