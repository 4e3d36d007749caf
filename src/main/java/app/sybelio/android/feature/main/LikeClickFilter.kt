/*
 * Passes only Clicks.Like clicks on to the wrapped collector and drops every other click
 * unchanged.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks

import com.soltevia.adapter.Click

import kotlinx.coroutines.flow.FlowCollector

class LikeClickFilter<T>(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A null passes the cast to Click? but fails the is check, so it is dropped; a non-Click
        // value throws.
        if (value as Click? is Clicks.Like) collector.emit(value)
    }
}
