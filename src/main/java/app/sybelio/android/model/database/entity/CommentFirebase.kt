/*
 * Mutable Firestore mapping of one comment on a check-in, with the author's details copied in.
 * Every field defaults to null, so the mapper can build an empty object and fill it.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

class CommentFirebase {
    var checkinId: String? = null
    var userId: String? = null
    var comment: String? = null
    var userNameId: String? = null
    var displayName: String? = null
    var postUserId: String? = null
    var profileImageUrl: String? = null
    var timestamp: Timestamp? = null
    var likes: Int? = null
    var pushBodyAuthor: String? = null
    var pushBodyOwner: String? = null

    /**
     * Excluded from both reading and writing, so callers must set it separately.
     */
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var postUserNameId: String? = null
}
