/*
 * Forwards a User downstream only when isCurrentUser is false, and drops the current user without
 * any call.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector

internal class SubscribeOnClicksFilterCollector(
    private val collector: FlowCollector<User>,
) : FlowCollector<User> {

    override suspend fun emit(value: User) {
        if (!value.isCurrentUser) {
            collector.emit(value)
        }
    }
}
