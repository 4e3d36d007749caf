/*
 * Turns one Firestore document into a list of suggestions and offers the whole list through the
 * producer scope. Each entry of the document's handled array becomes a Suggestion. Null or
 * nonexistent documents are ignored. An entry with missing or wrongly typed fields is reported to
 * Crashlytics, logged and skipped, so one bad entry does not drop the others.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope
import timber.log.Timber

class SubscribeOnHandledSuggestionsListener(
    private val scope: ProducerScope<List<Suggestion>>
) : EventListener<DocumentSnapshot> {

    override fun onEvent(value: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        val handledFriendSuggestionDocument = value
        if (handledFriendSuggestionDocument == null) return
        if (!handledFriendSuggestionDocument.exists()) return

        scope.executeAndOfferCatching {
            buildList {
                (handledFriendSuggestionDocument.data?.get("handled") as List<HashMap<String, Any>>?)?.forEach {
                    try {
                        // Any action other than sendFriendRequest maps to Dismissed. A null action
                        // makes the cast throw, which skips the entry.
                        Suggestion(
                            action = if (it["action"] as String == "sendFriendRequest") SuggestionAction.Accepted else SuggestionAction.Dismissed,
                            timestamp = it["timestamp"] as Timestamp,
                            userNameId = it["userNameId"] as String,
                            userId = it["userId"] as String
                        ).also(::add)
                    } catch (e: Exception) {
                        Firebase.crashlytics.recordException(e)
                        Timber.e(e.stackTraceToString())
                    }
                }
            }
        }
    }
}
