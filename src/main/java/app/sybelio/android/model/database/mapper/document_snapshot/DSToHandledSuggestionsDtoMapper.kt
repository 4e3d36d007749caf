/*
 * Reads the "handled" array into a HandledSuggestionsDto; a missing field gives an empty list.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.model.database.HandledSuggestionsDto
import com.google.firebase.firestore.DocumentSnapshot

object DSToHandledSuggestionsDtoMapper {
    /**
     * Unchecked cast: the element maps are not checked until they are used.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun map(snapshot: DocumentSnapshot): HandledSuggestionsDto =
        HandledSuggestionsDto((snapshot.get("handled") as List<Map<String, Any?>>?).orEmpty())
}
