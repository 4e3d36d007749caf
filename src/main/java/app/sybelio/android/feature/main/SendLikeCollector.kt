/*
 * The last stage of the like pipeline hands each LocationHistory to MainViewModel.sendLike, but
 * skips it once the collecting coroutine is cancelled, so no like is sent.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.LocationHistory
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal class SendLikeCollector(private val model: MainViewModel) : FlowCollector<LocationHistory> {

    override suspend fun emit(value: LocationHistory) {
        // sendLike launches its work on the IO dispatcher
        if (currentCoroutineContext().isActive) model.sendLike(value)
    }

}
