/*
 * Wraps a listener registration as a callable that detaches the Firestore listener when invoked.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.ListenerRegistration

internal class CommentSettingsListenerRemover(
    private val listenerRegistration: ListenerRegistration
) : () -> Unit {

    override fun invoke() = listenerRegistration.remove()
}
