/*
 * Streams a user's chat metadata: a Firestore listener on that user's chatMetaData document turns
 * each snapshot into a list of ChatMetadata, one per top-level field, and the registration's
 * remove() is passed to awaitSafeClose.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.executeAndOfferCatching

import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.channels.ProducerScope

import timber.log.Timber

/**
 * INCLUDE also fires on metadata-only changes; snapshots with pending local writes are skipped,
 * and listener errors are ignored.
 */
internal suspend fun ProducerScope<List<ChatMetadata>>.subscribeOnChatsMetadata(userUID: String) =
    Firebase.firestore.collection("chatMetaData").document(userUID)
        .addSnapshotListener(MetadataChanges.INCLUDE) { value, _ ->
            value?.takeUnless { it.metadata.hasPendingWrites() }?.run {
                executeAndOfferCatching {
                    buildList<ChatMetadata> {
                        // A missing document has null data, giving an empty list.
                        data?.forEach { (key, value) ->
                            @Suppress("UNCHECKED_CAST")
                            value as Map<String, *>
                            // A malformed entry, such as a missing field or a non-Long badgeCount,
                            // is reported and skipped. Example: field "c1" holding badgeCount 2
                            // becomes ChatMetadata("c1", 2, ...).
                            try {
                                add(
                                    ChatMetadata(
                                        key,
                                        value["badgeCount"] as Long,
                                        value["message"] as String,
                                        value["messageType"] as String,
                                        value["timestamp"] as Timestamp
                                    )
                                )
                            } catch (e: Exception) {
                                Firebase.crashlytics.recordException(e)
                                Timber.e(e.stackTraceToString())
                            }
                        }
                    }
                }
            }
        }.run { awaitSafeClose { remove() } }
