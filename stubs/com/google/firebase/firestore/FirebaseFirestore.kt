// Stand-in for Firebase Firestore (not served here), in memory: one document store for the app's process.
// Writes apply at once and complete their Task; snapshot listeners are told on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp

class FirebaseFirestore private constructor() {
    /** Document path -> fields. A stored map is never changed; a write stores a new one. */
    private val documents = HashMap<String, Map<String, Any?>>()
    private val listeners = ArrayList<Listener<*>>()
    private val mainThread by lazy { Handler(Looper.getMainLooper()) }

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    /** Every collection with this id, at any depth. */
    fun collectionGroup(collectionId: String) = Query(this, collectionId, group = true)

    fun batch() = WriteBatch(this)

    /** Test hook: how many snapshot listeners are registered now. */
    val listenerCount: Int get() = synchronized(this) { listeners.size }

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> =
        batch().also { batchFunction.apply(it) }.commit()

    fun runBatch(batchFunction: WriteBatch.() -> Unit): Task<Void> = batch().apply(batchFunction).commit()

    internal sealed class Write(val path: String) {
        class Set(path: String, val data: Map<String, Any?>, val merge: Boolean) : Write(path)
        class Update(path: String, val fields: Map<FieldPath, Any?>) : Write(path)
        class Delete(path: String) : Write(path)
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(this) { documents[path] }

    internal fun run(query: Query): List<DocumentSnapshot> = synchronized(this) { query.select(documents) }

    /** Applies the writes together: all of them or, when one fails, none. */
    internal fun commit(writes: List<Write>): Task<Void> = synchronized(this) {
        val now = Timestamp.now()
        val changed = LinkedHashMap<String, Map<String, Any?>?>()
        for (write in writes) {
            val current = if (changed.containsKey(write.path)) changed[write.path] else documents[write.path]
            changed[write.path] = when (write) {
                is Write.Delete -> null
                is Write.Set -> (if (write.merge) current.orEmpty().toMutableMap() else LinkedHashMap()).also { doc ->
                    write.data.forEach { (key, value) -> Values.put(doc, key, value, now, write.merge) }
                }
                is Write.Update -> (current ?: return Tasks.forException(
                    FirebaseFirestoreException("No document to update: ${write.path}", FirebaseFirestoreException.Code.NOT_FOUND)
                )).toMutableMap().also { doc ->
                    write.fields.forEach { (field, value) -> Values.putPath(doc, field.segments, value, now) }
                }
            }
        }
        changed.forEach { (path, doc) -> if (doc == null) documents.remove(path) else documents[path] = doc }
        listeners.forEach { it.refresh() }
        // The Task is returned already complete because the writes were applied above, while in
        // Firestore a write's Task completes only once the backend confirms it.
        Tasks.forResult(null)
    }

    internal fun listen(path: String, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        register(object : Listener<DocumentSnapshot>(listener) {
            private var last: Map<String, Any?>? = null

            override fun next(first: Boolean): DocumentSnapshot? {
                val doc = documents[path]
                if (!first && doc == last) return null
                last = doc
                return DocumentSnapshot(DocumentReference(this@FirebaseFirestore, path), doc)
            }
        })

    internal fun listen(query: Query, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        register(object : Listener<QuerySnapshot>(listener) {
            private var last = emptyList<DocumentSnapshot>()

            override fun next(first: Boolean): QuerySnapshot? {
                val result = query.select(documents)
                if (!first && result == last) return null
                val changes = DocumentChange.between(last, result)
                last = result
                return QuerySnapshot(result, changes)
            }
        })

    private fun register(listener: Listener<*>): ListenerRegistration = synchronized(this) {
        listeners.add(listener)
        listener.refresh(first = true)
        ListenerRegistration {
            synchronized(this) { listeners.remove(listener) }
            listener.active = false
        }
    }

    /** Works out a listener's next snapshot (null: its result did not change) and posts it to the main thread. */
    private abstract inner class Listener<T>(private val eventListener: EventListener<T>) {
        @Volatile
        var active = true

        abstract fun next(first: Boolean): T?

        fun refresh(first: Boolean = false) {
            val snapshot = next(first) ?: return
            mainThread.post { if (active) eventListener.onEvent(snapshot, null) }
        }
    }

    companion object {
        /**
         * The store is made on first use with no setup, unlike Firestore, whose getInstance()
         * throws IllegalStateException when no default FirebaseApp has been initialized.
         */
        private val default by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = default
    }
}
