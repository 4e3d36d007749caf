// Stand-in for Firebase Firestore (not served here), in memory: a document's place and its reads and writes.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore.Write

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    /** The collection holding this document. */
    val parent: CollectionReference get() = CollectionReference(firestore, path.substringBeforeLast('/'))

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    /** A document that was never written (or was deleted) gives a snapshot whose exists() is false. */
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.read(path)))

    fun set(data: Any): Task<Void> = firestore.commit(listOf(setWrite(data, null)))

    fun set(data: Any, options: SetOptions): Task<Void> = firestore.commit(listOf(setWrite(data, options)))

    /** Keys are dotted field paths; fails with NOT_FOUND when the document does not exist. */
    fun update(data: Map<String, Any?>): Task<Void> = firestore.commit(listOf(updateWrite(data)))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> {
        val data = linkedMapOf(field to value)
        moreFieldsAndValues.toList().chunked(2).forEach { (key, more) -> data[key as String] = more }
        return update(data)
    }

    fun delete(): Task<Void> = firestore.commit(listOf(Write.Delete(path)))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.listen(path, listener)

    /** Nothing here changes metadata alone, so both settings deliver the same snapshots. */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>) =
        firestore.listen(path, listener)

    internal fun setWrite(data: Any, options: SetOptions?) = Write.Set(path, Values.encodeDocument(data), options != null)

    internal fun updateWrite(data: Map<String, Any?>) =
        Write.Update(path, data.entries.associate { (key, value) -> FieldPath.of(key) to Values.encode(value) })

    override fun equals(other: Any?) = other is DocumentReference && other.path == path

    override fun hashCode() = path.hashCode()

    override fun toString() = "DocumentReference($path)"
}
