/*
 * Used as the last step of the friend sent-request chain: it opens the profile of each user it
 * receives while its coroutine is still active.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.User
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

class OpenProfileFromUser(
    private val viewModel: MainViewModel
) : FlowCollector<User> {

    override suspend fun emit(value: User) {
        if (currentCoroutineContext().isActive) {
            viewModel.openProfile(value)
        }
    }
}
