package app.sybelio.android.feature.main

import app.sybelio.android.utils.extensions.call

import app.sybelio.android.entity.exception.DataNotExistException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Reports a deleted check-in when the opened feed no longer exists; any other error is passed to the model.
 */
class OpenFeedExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val model: MainViewModel
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A missing feed means the check-in was deleted, so it goes to checkInDeletedLD via
        // checkInDeletedLD; every other exception goes to onError.
        when (exception) {
            is DataNotExistException -> model.checkInDeletedLD.call()
            else -> model.onError(exception)
        }
    }
}
