/*
 * Firestore chat document mapped field by field; the id is held only in memory, not stored.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.firestore.Exclude

class ChatFirebase {

    @get:Exclude
    @set:Exclude
    var id: String? = null

    var members: List<String> = emptyList()
    var lastMessageId: String? = null
    var version: Int? = null
    var lastMessageIds: Map<String, String>? = null
}
