/*
 * Forwards an error from the update stream to the view model's onError handler.
 */
package app.sybelio.android.feature.main

import kotlinx.coroutines.flow.FlowCollector

private suspend fun MainViewModel.subscribeOnUpdatesError(collector: FlowCollector<*>, e: Throwable) {
    onError(e)
}
