/*
 * dataError throws DataNotExistException carrying the value's text; isMainThread compares the
 * current thread with the main looper's.
 */
package app.sybelio.android.utils.extensions

import android.os.Looper
import app.sybelio.android.entity.exception.DataNotExistException

fun dataError(any: Any): Nothing = throw DataNotExistException(any.toString())

val isMainThread: Boolean
    get() = Looper.getMainLooper().thread == Thread.currentThread()
