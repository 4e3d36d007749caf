/*
 * Passes each non-null user from the profile repository's update stream, with the caller's scope,
 * to subscribeOnUpdatesCollect; upstream failures go to onError.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch

class UserUpdatesSubscription(private val viewModel: MainViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.profileRepository.subscribeOnUserUpdates()
            .catch { viewModel.onError(it) }
            .collect { user -> user?.let { viewModel.subscribeOnUpdatesCollect(it, scope) } }
    }
}
