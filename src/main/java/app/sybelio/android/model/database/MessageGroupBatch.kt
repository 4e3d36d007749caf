/*
 * Writes a message and updates its group in one Firestore batch so they commit together.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

internal class MessageGroupBatch(
    private val messageDocument: DocumentReference,
    private val messageData: HashMap<String, Any?>,
    private val groupDocument: DocumentReference,
    private val groupData: HashMap<String, Any?>
) : WriteBatch.Function {

    override fun apply(batch: WriteBatch) {
        // Replaces the message document entirely.
        batch.set(messageDocument, messageData)
        // Merged, keeping group fields not in groupData.
        batch.set(
            groupDocument,
            groupData,
            SetOptions.merge()
        )
    }
}
