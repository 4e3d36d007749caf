/*
 * Wraps a Firestore ListenerRegistration as a no-argument function that unregisters the listener
 * when called.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.ListenerRegistration

internal class ListenerRemover(private val listenerRegistration: ListenerRegistration) : Function0<Unit> {
    override fun invoke() {
        listenerRegistration.remove()
    }
}
