package app.sybelio.android.model.database

/**
 * The "handled" array of users/{userId}/handledSuggestions/handled: entries with action,
 * timestamp, userId and userNameId.
 */
data class HandledSuggestionsDto(val handled: List<Map<String, Any?>>)
