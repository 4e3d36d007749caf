// Stand-in for Firebase Firestore (not served here), in memory: queries over the stored documents
// (filters, order, limit, startAfter), run on each read and after each write for listeners.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.SecureRandom

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    /** The collection's path, or for a collection group the collection id. */
    private val source: String,
    private val group: Boolean = false,
    private val filters: List<Filter> = emptyList(),
    private val orders: List<Pair<FieldPath, Direction>> = emptyList(),
    private val limit: Long? = null,
    private val startAfter: List<Any?>? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    internal enum class Operator { EQUAL, ARRAY_CONTAINS, IN, GREATER_THAN }

    internal class Filter(val field: FieldPath, val operator: Operator, val value: Any?)

    private fun copy(
        filters: List<Filter> = this.filters,
        orders: List<Pair<FieldPath, Direction>> = this.orders,
        limit: Long? = this.limit,
        startAfter: List<Any?>? = this.startAfter
    ) = Query(firestore, source, group, filters, orders, limit, startAfter)

    private fun where(field: FieldPath, operator: Operator, value: Any?) =
        copy(filters = filters + Filter(field, operator, if (field.isDocumentId) reference(value) else Values.encode(value)))

    /** A document id is matched as the reference it names: in this collection, or a full path for a group. */
    private fun reference(value: Any?): Any? = when (value) {
        is String -> DocumentReference(firestore, if (group) value else "$source/$value")
        is List<*> -> value.map { reference(it) }
        else -> value
    }

    fun whereEqualTo(field: String, value: Any?) = where(FieldPath.of(field), Operator.EQUAL, value)

    fun whereArrayContains(field: String, value: Any) = where(FieldPath.of(field), Operator.ARRAY_CONTAINS, value)

    fun whereIn(field: String, values: List<Any?>) = where(FieldPath.of(field), Operator.IN, values)

    fun whereIn(fieldPath: FieldPath, values: List<Any?>) = where(fieldPath, Operator.IN, values)

    fun whereGreaterThan(field: String, value: Any) = where(FieldPath.of(field), Operator.GREATER_THAN, value)

    fun orderBy(field: String) = orderBy(field, Direction.ASCENDING)

    fun orderBy(field: String, direction: Direction) = copy(orders = orders + (FieldPath.of(field) to direction))

    fun limit(limit: Long) = copy(limit = limit)

    /** Values for the order fields, in order; the result starts after the documents that sort equal to them. */
    fun startAfter(vararg fieldValues: Any?) = copy(startAfter = fieldValues.map { Values.encode(it) })

    fun get(): Task<QuerySnapshot> =
        Tasks.forResult(firestore.run(this).let { QuerySnapshot(it, DocumentChange.between(emptyList(), it)) })

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = firestore.listen(this, listener)

    /** Nothing here changes metadata alone, so both settings deliver the same snapshots. */
    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<QuerySnapshot>) =
        firestore.listen(this, listener)

    private fun inCollection(path: String): Boolean {
        val parent = path.substringBeforeLast('/')
        return if (group) parent.substringAfterLast('/') == source else parent == source
    }

    private fun matches(filter: Filter, path: String, data: Map<String, Any?>): Boolean {
        val value = if (filter.field.isDocumentId) DocumentReference(firestore, path) else Values.field(data, filter.field)
        if (value === Values.MISSING) return false
        return when (filter.operator) {
            Operator.EQUAL -> Values.equal(value, filter.value)
            Operator.ARRAY_CONTAINS -> value is List<*> && value.any { Values.equal(it, filter.value) }
            Operator.IN -> (filter.value as List<*>).any { Values.equal(value, it) }
            Operator.GREATER_THAN -> Values.sameType(value, filter.value) && Values.compare(value, filter.value) > 0
        }
    }

    /**
     * The order Firestore gives: the orderBy fields (or the inequality field when none is given),
     * then the document path in the direction of the last one. A document lacking an order field is left out.
     */
    internal fun select(documents: Map<String, Map<String, Any?>>): List<DocumentSnapshot> {
        val order = orders.ifEmpty {
            filters.firstOrNull { it.operator == Operator.GREATER_THAN }?.let { listOf(it.field to Direction.ASCENDING) }.orEmpty()
        }
        val keyDirection = order.lastOrNull()?.second ?: Direction.ASCENDING
        fun orderValues(path: String, data: Map<String, Any?>) = order.map { (field, _) ->
            if (field.isDocumentId) DocumentReference(firestore, path) else Values.field(data, field)
        }
        fun compare(a: List<Any?>, b: List<Any?>): Int {
            for (i in 0 until minOf(a.size, b.size)) {
                val c = Values.compare(a[i], b[i])
                if (c != 0) return if (order[i].second == Direction.DESCENDING) -c else c
            }
            return 0
        }
        val rows = documents.entries
            .filter { (path, data) -> inCollection(path) && filters.all { matches(it, path, data) } }
            .map { (path, data) -> Triple(path, data, orderValues(path, data)) }
            .filter { (_, _, values) -> values.none { it === Values.MISSING } }
            .sortedWith { a, b ->
                compare(a.third, b.third).takeIf { it != 0 }
                    ?: Values.comparePaths(a.first, b.first).let { if (keyDirection == Direction.DESCENDING) -it else it }
            }
            .filter { (_, _, values) -> startAfter == null || compare(values, startAfter) > 0 }
        return rows.take(limit?.toInt() ?: rows.size)
            .map { (path, data) -> DocumentSnapshot(DocumentReference(firestore, path), data) }
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, private val path: String) :
    Query(firestore, path) {

    /** The document holding this subcollection; null for a top-level collection. */
    val parent: DocumentReference?
        get() = if ('/' in path) DocumentReference(firestore, path.substringBeforeLast('/')) else null

    /** A new document with a generated id, not yet written. */
    fun document(): DocumentReference = document(
        (1..20).map { ID_CHARACTERS[random.nextInt(ID_CHARACTERS.length)] }.joinToString("")
    )

    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")

    private companion object {
        const val ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        val random = SecureRandom()
    }
}
