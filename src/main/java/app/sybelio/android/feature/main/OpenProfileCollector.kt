/*
 * Ends a flow by opening a profile on MainViewModel for each emitted value, but only while the
 * collecting coroutine is still active.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class OpenProfileCollector<T>(
    private val model: MainViewModel
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Once the coroutine is cancelled, values are dropped without opening a profile.
        if (currentCoroutineContext().isActive) {
                        // A value that is not a User makes this cast fail.
                        model.openProfile(value as User)
                    }
    }
}
