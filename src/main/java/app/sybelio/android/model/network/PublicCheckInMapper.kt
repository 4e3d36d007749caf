/*
 * Builds a User from one untyped map of the getPublicCheckins result, reading values that arrive
 * as plain JSON maps instead of Firestore types. The three required strings use hard casts, so a
 * missing or non-string value throws. Every other field uses a safe cast with a null, zero or
 * empty fallback, and checkInType is always Public.
 */
package app.sybelio.android.model.network

import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.User
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

/**
 * Maps one user entry of the getPublicCheckins result. id, userNameId and displayName are
 * required; the function sends the user document as JSON, so currentLocation comes as
 * {_latitude, _longitude}, currentLocationTimestamp and lastPhotoCheckinTimestamp as
 * {_seconds, _nanoseconds}.
 */
internal fun HashMap<*, *>.map(): User {
    // A location that lacks either coordinate gives a null currentLocation rather than a partial
    // GeoPoint. For example, {_latitude: 48.8} with no _longitude gives null.
    val location = this["currentLocation"] as? Map<*, *>
    val lat = (location?.get("_latitude") as? Number)?.toDouble()
    val lon = (location?.get("_longitude") as? Number)?.toDouble()
    // Both timestamps keep only _seconds and drop _nanoseconds, so {_seconds: 1700, _nanoseconds:
    // 5} becomes Timestamp(1700, 0). Any defaultAvatarSource other than snapchat or custom maps to
    // Undefined.
    return User(
        id = this["id"] as String,
        userNameId = this["userNameId"] as String,
        displayName = this["displayName"] as String,
        searchUserNameId = (this["searchUserNameId"] as? String).orEmpty(),
        likes = (this["likes"] as? Number)?.toInt() ?: 0,
        lang = this["lang"] as? String,
        snapchatId = this["snapchatId"] as? String,
        snapchatName = this["snapchatName"] as? String,
        snapchatBitmojiUrl = this["snapchatBitmojiUrl"] as? String,
        snapchatSelfieUrl = this["snapchatSelfieUrl"] as? String,
        avatarUrl = this["avatarUrl"] as? String,
        defaultAvatarSource = when (this["defaultAvatarSource"]) {
            "snapchat" -> AvatarSource.Snapchat
            "custom" -> AvatarSource.Custom
            else -> AvatarSource.Undefined
        },
        currentDrinkId = (this["currentDrinkId"] as? Number)?.toLong(),
        currentLocation = if (lat != null && lon != null) GeoPoint(lat, lon) else null,
        currentLocationText = this["currentLocationText"] as? String,
        currentLocationTimestamp = ((this["currentLocationTimestamp"] as? Map<*, *>)?.get("_seconds") as? Number)?.let { Timestamp(it.toLong(), 0) },
        lastPhotoCheckinTimestamp = ((this["lastPhotoCheckinTimestamp"] as? Map<*, *>)?.get("_seconds") as? Number)?.let { Timestamp(it.toLong(), 0) },
        caption = this["caption"] as? String,
        pushMessage = this["pushMessage"] as? String,
        checkinPhotoUrl = this["checkinPhotoUrl"] as? String,
        checkInType = CheckInType.Public,
    )
}
