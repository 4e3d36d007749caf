/*
 * Opens a profile for each emitted value, which must be a User; any other type throws
 * ClassCastException inside emit.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class ProfileClickCollector<T>(
    private val model: MainViewModel
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        if (currentCoroutineContext().isActive) {
                        model.openProfile(value as User)
                    }
    }
}
