/*
 * Holds a user's preferences document from Firestore; each property stays null when the stored
 * document lacks that field.
 */
package app.sybelio.android.model.database.entity

import androidx.annotation.Keep

@Keep
class PreferencesFirebase {

    var contactMatches: String? = null
    var ghostModeIsOn: Boolean? = null
    var notificationBadgeValue: Int? = null
    var mutedGroupChatIds: List<String>? = null
    var lastTaggedFriendUids: List<String>? = null
    var preselectedGroupIds: List<String>? = null

    var publicCheckinMapIsOn: Boolean? = null

    /**
     * Untyped maps keep whatever keys and values the document stores.
     */
    var likes: Map<String, Any>? = null
    var seenPhotos: Map<String, Any>? = null
}
