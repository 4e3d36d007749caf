// Stand-in for Firebase Firestore (not served here), in memory: how values are stored, compared and written.
package com.google.firebase.firestore

import com.google.firebase.Timestamp
import java.util.Date

internal object Values {
    /** Marks a field a document does not have (a stored null is a value). */
    val MISSING = Any()

    /** Turns app data into stored values: whole numbers as Long, decimals as Double, dates as Timestamp. */
    fun encode(value: Any?): Any? = when (value) {
        // Byte and Short are widened to Long here, whereas Firestore's class mapper throws
        // IllegalArgumentException for number types other than int, long, float and double.
        null, is Boolean, is String, is Timestamp, is GeoPoint, is DocumentReference, is FieldValue -> value
        is Byte, is Short, is Int, is Long -> (value as Number).toLong()
        is Float, is Double -> (value as Number).toDouble()
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k as String to encode(v) }
        is Collection<*> -> value.mapTo(ArrayList()) { encode(it) }
        is Array<*> -> value.mapTo(ArrayList()) { encode(it) }
        else -> ClassMapper.encode(value)
    }

    /** A document's fields from the data given to set(): a map, or an object of the app's classes. */
    @Suppress("UNCHECKED_CAST")
    fun encodeDocument(data: Any): Map<String, Any?> = encode(data) as? Map<String, Any?>
        ?: throw IllegalArgumentException("Invalid document data: ${data.javaClass.name}")

    /** A copy the app may change without touching the store. */
    fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap()) { (k, v) -> k as String to copy(v) }
        is List<*> -> value.mapTo(ArrayList()) { copy(it) }
        else -> value
    }

    fun field(data: Map<String, Any?>?, path: FieldPath): Any? {
        var current: Any? = data ?: return MISSING
        for (segment in path.segments) {
            val map = current as? Map<*, *> ?: return MISSING
            if (!map.containsKey(segment)) return MISSING
            current = map[segment]
        }
        return current
    }

    // Firestore's order of value types: null, booleans, numbers, timestamps, strings, references,
    // geo points, arrays, maps.
    private fun typeOrder(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 5
        is GeoPoint -> 6
        is List<*> -> 7
        is Map<*, *> -> 8
        else -> 9
    }

    fun sameType(a: Any?, b: Any?) = typeOrder(a) == typeOrder(b)

    fun equal(a: Any?, b: Any?) = compare(a, b) == 0

    fun compare(a: Any?, b: Any?): Int {
        val order = typeOrder(a).compareTo(typeOrder(b))
        if (order != 0) return order
        // Numbers use Double.compareTo, which puts NaN after positive infinity, while Firestore
        // orders NaN before every other number.
        return when (a) {
            is Boolean -> a.compareTo(b as Boolean)
            is Number -> if (a is Long && b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> comparePaths(a.path, (b as DocumentReference).path)
            is GeoPoint -> compareValuesBy(a, b as GeoPoint, { it.latitude }, { it.longitude })
            is List<*> -> {
                val other = b as List<*>
                for (i in 0 until minOf(a.size, other.size)) compare(a[i], other[i]).let { if (it != 0) return it }
                a.size.compareTo(other.size)
            }
            is Map<*, *> -> {
                val left = a.entries.sortedBy { it.key as String }
                val right = (b as Map<*, *>).entries.sortedBy { it.key as String }
                for (i in 0 until minOf(left.size, right.size)) {
                    (left[i].key as String).compareTo(right[i].key as String).let { if (it != 0) return it }
                    compare(left[i].value, right[i].value).let { if (it != 0) return it }
                }
                left.size.compareTo(right.size)
            }
            else -> 0
        }
    }

    fun comparePaths(a: String, b: String): Int {
        val left = a.split('/')
        val right = b.split('/')
        for (i in 0 until minOf(left.size, right.size)) left[i].compareTo(right[i]).let { if (it != 0) return it }
        return left.size.compareTo(right.size)
    }

    /** Writes value under key; a FieldValue is resolved against what the key holds now. */
    @Suppress("UNCHECKED_CAST")
    fun put(target: MutableMap<String, Any?>, key: String, value: Any?, now: Timestamp, merge: Boolean) {
        when {
            value === FieldValue.Delete ->
                if (merge) target.remove(key)
                else throw IllegalArgumentException("FieldValue.delete() can only be used with update() and set() with merge")
            value is FieldValue -> target[key] = transform(value, target[key], now)
            value is Map<*, *> && merge && value.isNotEmpty() -> {
                val inner = (target[key] as? Map<String, Any?>)?.toMutableMap() ?: LinkedHashMap()
                value.forEach { (k, v) -> put(inner, k as String, v, now, true) }
                target[key] = inner
            }
            value is Map<*, *> -> {
                val inner = LinkedHashMap<String, Any?>()
                value.forEach { (k, v) -> put(inner, k as String, v, now, false) }
                target[key] = inner
            }
            else -> target[key] = value
        }
    }

    /** Writes value at a dotted path, as update() does: the maps on the way are kept, the leaf replaced. */
    @Suppress("UNCHECKED_CAST")
    fun putPath(target: MutableMap<String, Any?>, path: List<String>, value: Any?, now: Timestamp) {
        val key = path.first()
        if (path.size == 1) {
            if (value === FieldValue.Delete) target.remove(key) else put(target, key, value, now, false)
            return
        }
        val inner = (target[key] as? Map<String, Any?>)?.toMutableMap() ?: LinkedHashMap()
        putPath(inner, path.drop(1), value, now)
        target[key] = inner
    }

    private fun transform(value: FieldValue, current: Any?, now: Timestamp): Any? = when (value) {
        is FieldValue.ServerTimestamp -> now
        is FieldValue.ArrayUnion -> ArrayList((current as? List<*>).orEmpty()).apply {
            value.elements.forEach { element -> if (none { equal(it, element) }) add(element) }
        }
        is FieldValue.ArrayRemove -> (current as? List<*>).orEmpty().filterTo(ArrayList()) { element ->
            value.elements.none { equal(it, element) }
        }
        is FieldValue.Increment -> when {
            // Long addition wraps around on overflow here, for example Long.MAX_VALUE plus 1 gives
            // Long.MIN_VALUE, whereas Firestore's increment clamps the result at Long.MAX_VALUE or
            // Long.MIN_VALUE.
            current is Long && value.operand is Long -> current + value.operand
            current is Number -> current.toDouble() + value.operand.toDouble()
            else -> value.operand
        }
        is FieldValue.Delete -> null
    }
}
