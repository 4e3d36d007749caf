/*
 * Firestore mapping of a group: its name, image, creator, creation time and latest chat preview.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

class GroupFirebase {
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var displayName: String? = null
    var groupImageUrl: String? = null
    var createdBy: Map<String, Any>? = null
    var createdAt: Timestamp? = null
    /**
     * The private setter lets other code read these timestamps but not assign them.
     */
    var updatedChatAt: Timestamp? = null
        private set
    var updatedCheckinAt: Timestamp? = null
        private set
    var latestChatMessage: String? = null
    var latestChatMessageDisplayName: String? = null
}
