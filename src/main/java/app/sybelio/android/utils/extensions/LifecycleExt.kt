package app.sybelio.android.utils.extensions

import androidx.lifecycle.MutableLiveData

/**
 * Re-emits the current value so observers run again. force posts it and may be called off the main
 * thread. A null value is never re-emitted.
 */
fun <T> MutableLiveData<T>.invalidate(force: Boolean = false) {
    if (value != null) {
        if (force) {
            postValue(value)
        } else {
            value = value
        }
    }
}
