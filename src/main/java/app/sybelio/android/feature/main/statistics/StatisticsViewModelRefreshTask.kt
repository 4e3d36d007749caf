/*
 * Adapts a StatisticsViewModelTimerTask into a suspend block that starts a refresh for that task's
 * view model.
 */
package app.sybelio.android.feature.main.statistics

import common.app.impl.feature.main.statistics.RefreshWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StatisticsViewModelRefreshTask(
    private val timerTask: StatisticsViewModelTimerTask
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val vm = timerTask.viewModel
        // The worker is launched on the view model, so the refresh runs in the view model's scope
        // on the IO dispatcher.
        vm.launch(Dispatchers.IO, block = RefreshWorker(vm))
    }

}
