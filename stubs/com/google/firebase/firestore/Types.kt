// Stand-in for Firebase Firestore (not served here), in memory: the small value and callback types.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/** A stored location. */
class GeoPoint(val latitude: Double, val longitude: Double) {
    override fun equals(other: Any?) =
        other is GeoPoint && other.latitude == latitude && other.longitude == longitude

    override fun hashCode() = 31 * latitude.hashCode() + longitude.hashCode()

    override fun toString() = "GeoPoint { latitude=$latitude, longitude=$longitude }"
}

/** Marks a getter, setter or field the class mapper leaves out. */
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER
)
annotation class Exclude

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

enum class MetadataChanges { EXCLUDE, INCLUDE }

/** Everything here is held in memory and written at once, so snapshots are never from a cache or pending. */
class SnapshotMetadata internal constructor(val isFromCache: Boolean, private val pendingWrites: Boolean) {
    fun hasPendingWrites() = pendingWrites
}

class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { INVALID_ARGUMENT, NOT_FOUND }
}

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()

        /** Fields named in the data are written (nested maps merged); the others stay. */
        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}

/** A field name split at its dots, or the document id. */
class FieldPath private constructor(internal val segments: List<String>) {
    internal val isDocumentId get() = this === DOCUMENT_ID

    companion object {
        private val DOCUMENT_ID = FieldPath(listOf("__name__"))

        @JvmStatic
        fun documentId(): FieldPath = DOCUMENT_ID

        internal fun of(dotted: String) = FieldPath(dotted.split('.'))
    }
}

/** Sentinel values that are resolved against the stored value when a write is applied. */
sealed class FieldValue {
    internal object Delete : FieldValue()
    internal object ServerTimestamp : FieldValue()
    internal class ArrayUnion(val elements: List<Any?>) : FieldValue()
    internal class ArrayRemove(val elements: List<Any?>) : FieldValue()
    internal class Increment(val operand: Number) : FieldValue()

    companion object {
        @JvmStatic
        fun delete(): FieldValue = Delete

        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp

        @JvmStatic
        fun arrayUnion(vararg elements: Any?): FieldValue = ArrayUnion(elements.map { Values.encode(it) })

        @JvmStatic
        fun arrayRemove(vararg elements: Any?): FieldValue = ArrayRemove(elements.map { Values.encode(it) })

        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)
    }
}
