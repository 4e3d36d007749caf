/*
 * Computes DiffUtil results on a background dispatcher and applies them on the main thread,
 * cancelling the previous diff when a new one starts. Errors go to the logging exception handler,
 * and the supervisor job keeps one failed diff from cancelling the scope for later ones.
 */
package com.soltevia.adapter

import android.util.Log
import androidx.recyclerview.widget.DiffUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class CoroutineDiffCalculator : DiffCalculator, CoroutineScope {

    override val coroutineContext: CoroutineContext

    private var calculatorJob: Job? = null
    private val job = SupervisorJob()
    private val exceptionHandler = CoroutineExceptionHandler { context, t ->
        Log.e(javaClass.simpleName, "CoroutineContext --> $context", t)
    }

    init {
        coroutineContext = Dispatchers.Default + job + exceptionHandler
    }

    override fun calculateDiff(
        adapter: DynamicAdapter,
        before: List<ListItem>,
        after: List<ListItem>,
        detectMoves: Boolean
    ) {
        // A stale diff already computing keeps running, but withContext checks for cancellation on
        // entry, so only the latest list is applied.
        calculatorJob?.cancel()
        calculatorJob = launch(Dispatchers.IO) {
            val result = DiffUtil.calculateDiff(Callback(before, after), detectMoves)
            // setData runs before dispatchUpdatesTo so the adapter already holds the new list when
            // the notify calls trigger rebinding.
            withContext(Dispatchers.Main.immediate) {
                adapter.setData(after)
                result.dispatchUpdatesTo(adapter)
            }
        }
    }
}
