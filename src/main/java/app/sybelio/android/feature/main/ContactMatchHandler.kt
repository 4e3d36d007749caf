/*
 * Turns each received contact match into a friend request through MainViewModel, using the match's
 * userNameId and the flag true.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ContactMatch

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.FlowCollector

class ContactMatchHandler<T>(private val model: MainViewModel) : FlowCollector<Any?> {
    override suspend fun emit(arg: Any?) {
        // A cancelled collecting coroutine skips the value, so no request is sent after
        // cancellation.
        if (!coroutineContext.isActive) return
        // Any value that is not a ContactMatch makes this cast throw.
        val contact = arg as ContactMatch
        model.handleFriendRequest(contact.userNameId, true)
    }
}
