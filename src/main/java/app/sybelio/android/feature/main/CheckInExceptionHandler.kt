/*
 * Coroutine exception handler for check-in work: on any uncaught failure it clears the model's
 * check-in-in-progress flag, then hands the exception to onError.
 */
package app.sybelio.android.feature.main

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class CheckInExceptionHandler(
    exceptionHandler: CoroutineExceptionHandler.Key,
    private val model: MainViewModel
) : AbstractCoroutineContextElement(exceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.checkInProgress = false
        model.onError(exception)
    }
}
