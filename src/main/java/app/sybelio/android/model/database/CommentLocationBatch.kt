/*
 * Queues a comment write and a location history update into one Firestore batch so both commit
 * together.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

internal class CommentLocationBatch(
    private val commentsRef: DocumentReference,
    private val commentData: HashMap<String, Any>,
    private val locationHistoryRef: DocumentReference,
    private val locationHistoryData: HashMap<String, Any>
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        // Without merge, replacing the whole comment document.
        batch.set(commentsRef, commentData)
        // Merged, so existing history fields not in the map stay.
        batch.set(
            locationHistoryRef,
            locationHistoryData,
            SetOptions.merge()
        )
    }
}
