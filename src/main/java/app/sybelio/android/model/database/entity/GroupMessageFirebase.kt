/*
 * Firestore mapping of one group chat message. The id is excluded from storage and must be set
 * separately.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

class GroupMessageFirebase {
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var createdBy: Map<String, Any>? = null
    var message: String? = null
    var createdAt: Timestamp? = null
}
