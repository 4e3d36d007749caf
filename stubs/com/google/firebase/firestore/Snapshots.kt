// Stand-in for Firebase Firestore (not served here), in memory: what reads and listeners deliver.
package com.google.firebase.firestore

private val SERVER_METADATA = SnapshotMetadata(isFromCache = false, pendingWrites = false)

class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    val id: String get() = reference.id

    internal val path: String get() = reference.path

    val metadata: SnapshotMetadata get() = SERVER_METADATA

    /** The fields (a copy), or null when the document does not exist. */
    @Suppress("UNCHECKED_CAST")
    val data: Map<String, Any?>? get() = fields?.let { Values.copy(it) as Map<String, Any?> }

    fun exists() = fields != null

    fun contains(field: String) = Values.field(fields, FieldPath.of(field)) !== Values.MISSING

    /** The value at a dotted field path, or null. */
    fun get(field: String): Any? = Values.field(fields, FieldPath.of(field)).takeIf { it !== Values.MISSING }?.let(Values::copy)

    fun getString(field: String) = get(field) as String?

    fun getBoolean(field: String) = get(field) as Boolean?

    /** The document mapped onto valueType, or null when it does not exist. */
    fun <T : Any> toObject(valueType: Class<T>): T? = fields?.let { ClassMapper.toObject(it, valueType) }

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference == reference && other.fields == fields

    override fun hashCode() = reference.hashCode()
}

class QuerySnapshot internal constructor(
    val documents: List<DocumentSnapshot>,
    /** Against the snapshot this listener got before; for the first one and for get(), every document ADDED. */
    val documentChanges: List<DocumentChange>
) : Iterable<DocumentSnapshot> {
    val metadata: SnapshotMetadata get() = SERVER_METADATA

    val isEmpty: Boolean get() = documents.isEmpty()

    override fun iterator() = documents.iterator()
}

class DocumentChange internal constructor(val type: Type, val document: DocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }

    internal companion object {
        /** Removed documents first, then the added and modified ones in their new order. */
        fun between(old: List<DocumentSnapshot>, new: List<DocumentSnapshot>): List<DocumentChange> {
            val before = old.associateBy { it.path }
            val after = new.associateBy { it.path }
            return old.filter { it.path !in after }.map { DocumentChange(Type.REMOVED, it) } +
                new.mapNotNull {
                    val previous = before[it.path]
                    when {
                        previous == null -> DocumentChange(Type.ADDED, it)
                        previous == it -> null
                        else -> DocumentChange(Type.MODIFIED, it)
                    }
                }
        }
    }
}
