// Stand-in for Firebase Firestore (not served here), in memory: writes gathered and applied together on commit().
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = ArrayList<FirebaseFirestore.Write>()

    fun interface Function {
        fun apply(batch: WriteBatch)
    }

    fun set(documentRef: DocumentReference, data: Any) = apply { writes += documentRef.setWrite(data, null) }

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions) =
        apply { writes += documentRef.setWrite(data, options) }

    fun update(documentRef: DocumentReference, data: Map<String, Any?>) = apply { writes += documentRef.updateWrite(data) }

    /** All writes land at once, with one round of listener notifications; if one fails, none lands. */
    fun commit(): Task<Void> = firestore.commit(writes.toList())
}
