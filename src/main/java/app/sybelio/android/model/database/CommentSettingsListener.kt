package app.sybelio.android.model.database

import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

import kotlinx.coroutines.channels.ProducerScope

internal class CommentSettingsListener(private val scope: ProducerScope<CommentSettings>) :
    EventListener<DocumentSnapshot> {

    /**
     * On failure Firestore passes an exception, which closes the scope; otherwise the snapshot
     * goes to the block as is.
     */
    override fun onEvent(snapshot: DocumentSnapshot?, exception: FirebaseFirestoreException?) {
        if (exception != null) {
            scope.close(exception)
            return
        }
        scope.executeAndOfferCatching(CommentSettingsFromSnapshot(snapshot))
    }
}
