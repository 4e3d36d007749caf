/*
 * Streams one user's handled-suggestions document as HandledSuggestionsDto values through a
 * producer channel. A snapshot listener on users/{uid}/handledSuggestions/handled maps each
 * accepted snapshot into the channel and is removed once the channel closes.
 */
package app.sybelio.android.model.database

import app.sybelio.android.model.database.mapper.document_snapshot.DSToHandledSuggestionsDtoMapper
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce

fun CoroutineScope.subscribeOnHandledSuggestions(userUID: String): ReceiveChannel<HandledSuggestionsDto> =
    produce {
        // MetadataChanges.INCLUDE also triggers callbacks on metadata-only changes. Missing
        // documents and cached states are ignored below.
        val listener =
            Firebase.firestore.collection("users").document(userUID).collection("handledSuggestions")
                .document("handled").addSnapshotListener(MetadataChanges.INCLUDE) { documentSnapshot, _ ->
                    if (documentSnapshot == null || !documentSnapshot.exists()
                        || documentSnapshot.metadata.isFromCache) return@addSnapshotListener

                    executeAndOfferCatching { DSToHandledSuggestionsDtoMapper.map(documentSnapshot) }
                }

        // The block must stay suspended here, because produce closes the channel as soon as its
        // block returns.
        awaitSafeClose {
            listener.remove()
        }
    }
