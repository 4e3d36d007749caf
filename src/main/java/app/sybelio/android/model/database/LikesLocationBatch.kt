/*
 * Queues merge writes of likes data and location history data into one Firestore batch, so both
 * commit together.
 */
package app.sybelio.android.model.database

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

/**
 * The Any arguments are a DocumentReference, DocumentReference and map; any other type throws
 * ClassCastException.
 */
internal class LikesLocationBatch(
    private val likesRefOrStore: Any,
    private val likesData: Map<String, Any?>,
    private val locationHistoryRefOrQuery: Any,
    private val locationHistoryDataOrBuilder: Any,
) : WriteBatch.Function {

    /**
     * For [WriteBatch.Function]
     */
    override fun apply(batch: WriteBatch) {
        // Merge keeps document fields absent from likesData; entries with null values are stored
        // as null.
        batch.set(
            likesRefOrStore as DocumentReference,
            likesData,
            SetOptions.merge()
        )
        // The unchecked cast verifies only that the object is a Map, not its key or value types.
        @Suppress("UNCHECKED_CAST")
        batch.set(
            locationHistoryRefOrQuery as DocumentReference,
            locationHistoryDataOrBuilder as Map<String, Any?>,
            SetOptions.merge()
        )
    }
}
