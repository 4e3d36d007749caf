/*
 * Firestore maps a message document onto these mutable fields; the document id is taken from the
 * path, not the fields.
 */
package app.sybelio.android.model.database.entity

import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

/**
 * A chat message document: chat/{chatId}/messages/{messageId}.
 */
@Keep
class MessageFirebase {
    /**
     * Excluded from reads and writes, so the document id is never stored as a field.
     */
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var content: String? = null
    var created: Timestamp? = null
    var senderId: String? = null
    var senderName: String? = null
    var type: String? = null
}
