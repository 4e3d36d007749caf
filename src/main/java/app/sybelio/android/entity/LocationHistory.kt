/*
 * Holds one immutable location-history record: position and times use Firestore's GeoPoint and
 * Timestamp types, alongside plain strings, counters, flags and lists of nested entries.
 */
package app.sybelio.android.entity

import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property, and since
 * all are val, changes go through copy. Location, timestamps, lists and comment fields are
 * nullable, so readers must handle null, while ids, counters and flags never are.
 */
data class LocationHistory(
    val id: String,
    val userId: String,
    val currentDrinkId: Long,
    val currentDrinkImageName: String,
    val currentDrinkUrl: String,
    val currentLocation: GeoPoint?, // Firestore GeoPoint
    val currentLocationText: String?,
    val currentLocationTimestamp: Timestamp?, // Firestore Timestamp
    val lastPhotoCheckinTimestamp: com.google.firebase.Timestamp?,
    val checkinPhotoUrl: String?,
    val checkinCounter: Int,
    val caption: String?,
    val lang: String,
    val pushMessage: String,
    val isPhotoDeleted: Boolean,
    val createdBy: CreatedBy?,
    val createdAt: com.google.firebase.Timestamp?,
    val updatedAt: com.google.firebase.Timestamp?,
    val locationText: String?,
    val taggedFriends: List<TaggedFriend>?,
    val checkinSessionIcons: List<String>?,
    val likeIds: List<String>?,
    val activityId: String?,
    val activityIcon: String?,
    val mediaData: List<MediaData>?,
    val hasMediaData: Boolean,
    val checkInText: String?,
    val latitude: Double?,
    val longitude: Double?,
    val likes: Int,
    val commentCount: Int,
    val latestComment: String?,
    val latestCommentDisplayName: String?,
    val isRemoved: Boolean
)
