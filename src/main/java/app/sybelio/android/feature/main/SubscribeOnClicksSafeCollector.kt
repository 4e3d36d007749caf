/*
 * Last stage of the SubscribeOnClicks chain: it opens a chat with the received user through the
 * view model, unless the collecting coroutine is no longer active.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

import kotlin.coroutines.coroutineContext

internal class SubscribeOnClicksSafeCollector(
    private val model: MainViewModel,
) : FlowCollector<User> {

    override suspend fun emit(value: User) {
        if (coroutineContext.isActive) {
            model.openChat(value)
        }
    }
}
