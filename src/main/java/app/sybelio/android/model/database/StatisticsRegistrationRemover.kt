/*
 * Wraps a Firestore listener registration as a no-argument function whose call removes that
 * registration.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.ListenerRegistration

class StatisticsRegistrationRemover(private val listenerRegistration: ListenerRegistration) : () -> Unit {
    override fun invoke() {
        listenerRegistration.remove()
    }
}
