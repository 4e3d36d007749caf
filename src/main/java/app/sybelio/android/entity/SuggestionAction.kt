/*
 * Closed set of two suggestion actions, each carrying one of the fixed strings declared in its
 * companion.
 */
package app.sybelio.android.entity

sealed class SuggestionAction(val action: String) {
    /**
     * Accepted passes ACCEPTED, so its action string is sendFriendRequest, while Dismissed yields
     * dismissSuggestion.
     */
    object Accepted : SuggestionAction(ACCEPTED)

    object Dismissed : SuggestionAction(DISMISSED)

    companion object {
        const val ACCEPTED = "sendFriendRequest"
        const val DISMISSED = "dismissSuggestion"
    }
}
