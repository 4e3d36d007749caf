/*
 * Mirrors a Firestore user document as a bean grouped into numbered sections, from account and
 * check-in data to location, relationships, settings and device info. Every property is nullable
 * with a null default, so the no-argument constructor suffices and missing fields stay null.
 */
package app.sybelio.android.model.database.entity

import androidx.annotation.Keep
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.GeoPoint

@Keep
class UserFirebase {

    // 1. Account
    @get:Exclude @set:Exclude
    var id: String? = null

    var displayName: String? = null
    var searchUserNameId: String? = null

    var lastPhotoCheckinTimestamp: Timestamp? = null

    var avatarUrl: String? = null
    var defaultAvatarSource: String? = null

    // 2. Check-in
    var caption: String? = null
    var checkinCounter: Int? = null
    var checkinSessionId: Int? = null

    // 3. Snapchat
    var snapchatId: String? = null
    var snapchatName: String? = null
    var snapchatBitmojiUrl: String? = null
    var snapchatSelfieUrl: String? = null

    // 4. Image
    var checkinPhotoUrl: String? = null

    // 5. Location
    var currentLocation: GeoPoint? = null

    var currentLocationTimestamp: Timestamp? = null
    var currentLocationText: String? = null

    // 6. Relationships
    var friends: List<String>? = null
    var memberInGroups: List<String>? = null
    var openFriendRequests: List<String>? = null
    var sentFriendRequests: List<String>? = null
    var taggedFriends: String? = null

    // 7. Visibility
    var publicCheckin: Boolean? = null

    // 8. Meta
    var commentCount: Int? = null
    /**
     * Declared Long rather than Int, so it can hold any 64-bit integer Firestore stores.
     */
    var currentDrinkId: Long? = null
    var latestComment: String? = null
    var latestCommentDisplayName: String? = null

    var latestCommentTimestamp: Timestamp? = null

    /**
     * An Int count here, unlike the map of the same name in PreferencesFirebase.
     */
    var likes: Int? = null
    var pushMessage: String? = null
    var userNameId: String? = null

    // 9. Language
    var lang: String? = null

    // 10. Blacklist
    var mutedUserIds: List<String>? = null

    // 11. Settings
    var settings: SettingsFirebase? = null

    // 12. Custom activity names
    var customActivityNames: Map<String, String>? = null

    // 13. Device info
    var os: String? = null
    var build: Int? = null
}
