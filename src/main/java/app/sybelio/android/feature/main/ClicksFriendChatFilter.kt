/*
 * Passes only Clicks.FriendChat values on to the wrapped collector of T and drops every other
 * Click.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.core.event.Clicks
import com.soltevia.adapter.Click
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class ClicksFriendChatFilter<T>(private val collector: FlowCollector<T>): FlowCollector<Click> {
    override suspend fun emit(value: Click) {
        // Other click types are skipped silently rather than failing, so mixed click streams are
        // fine here.
        if (value is Clicks.FriendChat) {
                            collector.emit(value as T)
                        }
    }
}
