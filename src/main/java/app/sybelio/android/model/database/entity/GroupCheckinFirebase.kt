/*
 * Firestore mapping of a check-in posted to a group. Creator details are kept as an untyped map,
 * and any media is held as nested MediaDataFirebase objects.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

class GroupCheckinFirebase {
    /**
     * Excluded from both reading and writing; the caller supplies it.
     */
    @get:Exclude
    @set:Exclude
    var id: String? = null

    var createdBy: Map<String, Any>? = null
    var createdAt: Timestamp? = null
    var updatedAt: Timestamp? = null
    var lat: Double? = null
    var lon: Double? = null
    var locationText: String? = null
    var caption: String? = null
    var checkinText: String? = null
    var checkinSessionIcons: List<String>? = null
    var mediaData: List<MediaDataFirebase>? = null
    var hasMediaData: Boolean? = null
}
