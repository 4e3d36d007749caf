/*
 * Holds one Firestore notification document; every property is nullable and defaults to null, so
 * fields the document lacks stay null.
 */
package app.sybelio.android.model.database.entity

import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

@Keep
class NotificationCenterFirebase {

    /**
     * Excluded from both reading and writing, so the id is never stored in the document and must
     * be set separately after mapping.
     */
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var createdAt: Timestamp? = null
    var createdBy: Map<String, Any>? = null
    var receiverUserId: String? = null
    var commentPostUserId: String? = null
    var topic: String? = null
    var type: String? = null
    var title: String? = null
    var body: String? = null

    var checkinId: String? = null
    var historyId: String? = null
    var groupId: String? = null
    var commentId: String? = null
}
