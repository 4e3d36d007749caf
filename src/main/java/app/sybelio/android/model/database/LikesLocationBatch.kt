package app.sybelio.android.model.database

import android.database.sqlite.SQLiteDatabase

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.scheduling.persistence.`SQLiteEventStore$$ExternalSyntheticLambda8`
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch

/**
 * The Any arguments mean different things per role: as a batch, a DocumentReference,
 * DocumentReference and map; as an event store function, a SQLiteEventStore, query String and
 * ClientMetrics.Builder. The wrong role throws ClassCastException.
 */
internal class LikesLocationBatch(
    private val likesRefOrStore: Any,
    private val likesData: Map<String, Any?>,
    private val locationHistoryRefOrQuery: Any,
    private val locationHistoryDataOrBuilder: Any,
) : WriteBatch.Function, SQLiteEventStore.Function<Any?, Any?> {

    /**
     * For [WriteBatch.Function]
     */
    override fun apply(batch: WriteBatch) {
        batch.set(
            likesRefOrStore as DocumentReference,
            likesData,
            SetOptions.merge()
        )
        // The map cast is unchecked, so bad key types are not caught here.
        @Suppress("UNCHECKED_CAST")
        batch.set(
            locationHistoryRefOrQuery as DocumentReference,
            locationHistoryDataOrBuilder as Map<String, Any?>,
            SetOptions.merge()
        )
    }

    /**
     * For [SQLiteEventStore.Function]
     */
    override fun apply(db: Any?): Any? {
        val store = likesRefOrStore as SQLiteEventStore
        val query = locationHistoryRefOrQuery as String
        val builder = locationHistoryDataOrBuilder as ClientMetrics.Builder
        // The query runs with no bind arguments, and the result must be a ClientMetrics or the
        // cast throws.
        return SQLiteEventStore.tryWithCursor(
            (db as SQLiteDatabase).rawQuery(query, arrayOf()),
            `SQLiteEventStore$$ExternalSyntheticLambda8`(store, likesData, builder)
        ) as ClientMetrics
    }
}
