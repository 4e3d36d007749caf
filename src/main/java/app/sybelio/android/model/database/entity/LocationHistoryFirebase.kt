/*
 * Firestore mapping of a location check-in post. It holds position, caption, like and comment
 * counters, tagged friends, media items and drink details. Fields default to null, so keys missing
 * from a document stay null after mapping.
 */
package app.sybelio.android.model.database.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.GeoPoint

class LocationHistoryFirebase {
    @get:Exclude
    @set:Exclude
    var id: String? = null

    /**
     * Like id, this is kept out of the stored document and lives only in memory.
     */
    @get:Exclude
    @set:Exclude
    var parentId: String? = null
    var activityId: String? = null
    var createdBy: Map<String, Any>? = null
    var createdAt: Timestamp? = null
    var currentLocationTimestamp: Timestamp? = null
    var lat: Double? = null
    var lon: Double? = null
    var locationText: String? = null
    /**
     * Stored as a Firestore GeoPoint, separate from the plain lat and lon numbers above.
     */
    var currentLocation: GeoPoint? = null
    var currentLocationText: String? = null
    var lang: String? = null
    var caption: String? = null
    var commentCount: Int? = null
    var likes: Int? = null
    var likeIds: List<String>? = null
    var updatedAt: Timestamp? = null
    var checkinPhotoUrl: String? = null
    /**
     * Non-null with a default, so a document without this key maps to 0 instead of null.
     */
    var checkinCounter: Int = 0
    var lastPhotoCheckinTimestamp: Timestamp? = null
    var taggedFriends: String? = null
    var latestComment: String? = null
    var latestCommentDisplayName: String? = null
    var hasMediaData: Boolean? = null
    var mediaData: List<MediaDataFirebase>? = null
    var pushMessage: String? = null
    var checkinText: String? = null
    var checkinSessionIcons: List<String>? = null
    var currentDrinkId: Long? = null
    var currentDrinkImageName: String? = null
    var activityIcon: String? = null
    var isRemoved: Boolean? = null

    companion object {
        /**
         * Fixed URL string exposed through the companion object.
         */
        const val DELETED_URL = "https://via.placeholder.com/720x1280/?text=Deleted"
    }
}
