/*
 * Wraps a Firestore listener registration as a plain function; invoking it removes that listener.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.ListenerRegistration

class HandledSuggestionsRemoval(
    private val listenerRegistration: ListenerRegistration
) : () -> Unit {

    override fun invoke() {
        listenerRegistration.remove()
    }
}
