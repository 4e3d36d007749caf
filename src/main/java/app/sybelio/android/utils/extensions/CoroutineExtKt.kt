/*
 * Channel helpers for callback-based flows: awaitSafeClose suspends until the channel closes, runs
 * the cleanup block and prints any exception instead of rethrowing it.
 */
package app.sybelio.android.utils.extensions

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import timber.log.Timber

suspend fun ProducerScope<*>.awaitSafeClose(block: () -> Unit) =
    try {
        awaitClose(block)
    } catch (e: Exception) {
        e.printStackTrace()
    }

fun <E : Any> SendChannel<E>.executeAndOfferCatching(action: () -> E) {
    try {
        // trySend never suspends; a full or closed channel drops the value without an exception
        // reaching the catch.
        trySend(action())
    } catch (e: Exception) {
        Firebase.crashlytics.recordException(e)
        e.stackTraceToString().let {
            Timber.e(it)
        }
    }
}
