package app.sybelio.android.model.network

import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.User
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint

/**
 * Maps one user entry of the getPublicCheckins result. id, userNameId and displayName are
 * required; lat/lon (numbers) give the location and currentLocationTimestamp is in seconds.
 */
internal fun HashMap<*, *>.map(): User {
    val lat = (this["lat"] as? Number)?.toDouble()
    val lon = (this["lon"] as? Number)?.toDouble()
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
        currentLocationTimestamp = (this["currentLocationTimestamp"] as? Number)?.let { Timestamp(it.toLong(), 0) },
        caption = this["caption"] as? String,
        pushMessage = this["pushMessage"] as? String,
        checkinPhotoUrl = this["checkinPhotoUrl"] as? String,
        checkInType = CheckInType.Public,
    )
}
