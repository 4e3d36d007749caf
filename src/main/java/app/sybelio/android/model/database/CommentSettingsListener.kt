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
     * The exception argument is ignored; on failure Firestore passes a null snapshot, which goes
     * to the block as is.
     */
    override fun onEvent(snapshot: DocumentSnapshot?, exception: FirebaseFirestoreException?) {
        scope.executeAndOfferCatching(CommentSettingsFromSnapshot(snapshot))
    }
}
