package app.sybelio.android.utils.extensions

import androidx.lifecycle.MutableLiveData
import app.sybelio.android.utils.lib.Event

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

/**
 * Sends a new one-shot event carrying value.
 */
fun <T> MutableLiveData<Event<T>>.call(value: T) {
    this.value = Event(value)
}

/**
 * Sends a new one-shot event that carries nothing.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Unit?> MutableLiveData<Event<T>>.call() = call(Unit as T)

/**
 * Drops the held value, so observers get null and a later observer sees nothing old.
 */
fun <T> MutableLiveData<T>.clear() {
    value = null
}
