/*
 * Wraps a Firestore ListenerRegistration as a plain function; invoking it detaches that listener.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.ListenerRegistration

class NewMessagesListenerRemover(private val listenerRegistration: ListenerRegistration) : () -> Unit {

    override fun invoke() {
        listenerRegistration.remove()
    }
}
