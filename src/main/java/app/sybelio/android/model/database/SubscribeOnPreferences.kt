/*
 * Feeds one user's preferences, read from the single document
 * users/{userUID}/preferences/preferences, into the producer channel. Each qualifying snapshot is
 * deserialized into PreferencesFirebase, converted field by field into a Preferences value and
 * offered through executeAndOfferCatching. awaitSafeClose receives a callback that removes the
 * Firestore listener registration.
 */
package app.sybelio.android.model.database

import app.sybelio.android.entity.Preferences
import app.sybelio.android.model.database.entity.PreferencesFirebase
import app.sybelio.android.model.database.mapper.json.JsonToContactMatches
import app.sybelio.android.utils.extensions.awaitSafeClose
import app.sybelio.android.utils.extensions.dataError
import app.sybelio.android.utils.extensions.executeAndOfferCatching
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<Preferences>.subscribeOnPreferences(userUID: String) {
    val db = Firebase.firestore
    // Only server snapshots of an existing preferences document are used. A null value on error
    // is ignored.
    val listenerRegistration =
        db.collection("users").document(userUID).collection("preferences").document("preferences")
            .addSnapshotListener(
                MetadataChanges.INCLUDE,
                EventListener { value, error ->
                    if (value?.metadata?.isFromCache == false && value.exists()) {
                        // if the user doc. exists get the relevant fields
                        val firebasePreferences =
                            value.toObject(PreferencesFirebase::class.java)
                                ?: dataError("Firebase user.preferences is null")
                        // seenPhotos and likes keep only entries whose value is a Long, so {a: 3L,
                        // b: 2.0} becomes {a: 3}; a null map stays null, and likes becomes
                        // mutable. A missing badge value becomes 0.
                        val me = Preferences(
                            publicCheckinMapIsOn = firebasePreferences.publicCheckinMapIsOn,
                            ghostModeIsOn = firebasePreferences.ghostModeIsOn,
                            notificationBadgeValue = firebasePreferences.notificationBadgeValue
                                ?: 0,
                            seenPhotos = firebasePreferences.seenPhotos?.filterValues { it is Long }
                                ?.entries?.associate { it.key to (it.value as Long) },
                            likes = firebasePreferences.likes?.filterValues { it is Long }
                                ?.entries?.associate { it.key to (it.value as Long) }?.toMutableMap(),
                            mutedGroupChatIds = firebasePreferences.mutedGroupChatIds,
                            preselectedGroupIds = firebasePreferences.preselectedGroupIds,
                            lastTaggedFriendUids = firebasePreferences.lastTaggedFriendUids,
                            contactMatches = firebasePreferences.contactMatches?.let {
                                // contactMatches is parsed only when present; otherwise the field
                                // stays null.
                                JsonToContactMatches.map(
                                    it
                                )
                            }
                        )
                        // Only the already-built value is wrapped here; the deserialization,
                        // dataError call and Long casts above run outside executeAndOfferCatching.
                        executeAndOfferCatching { me }
                    }
                }
            )
    awaitSafeClose { listenerRegistration.remove() }
}
