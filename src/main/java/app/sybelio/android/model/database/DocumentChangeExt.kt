package app.sybelio.android.model.database

import com.google.firebase.firestore.DocumentChange

/**
 * A document that was added to or modified in the query result.
 */
val DocumentChange.isUpdate: Boolean
    get() = type == DocumentChange.Type.ADDED || type == DocumentChange.Type.MODIFIED

/**
 * Whether the changed document holds a non-null value under field.
 */
fun DocumentChange.hasNotNullField(field: String): Boolean = document.get(field) != null
