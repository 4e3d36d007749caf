package app.sybelio.android.repository.check_in

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User

import com.google.android.gms.maps.model.LatLng

interface CheckInRepository {

    /**
     * The result is whatever the database layer returns, possibly null; the user's session flag is
     * set before the write.
     */
    suspend fun checkIn(
        user: User,
        activityType: ActivityType,
        activityTags: List<String>,
        location: LatLng,
        title: String,
        description: String,
        placeId: String,
        placeName: String,
        address: String,
        city: String,
        country: String,
        media: List<MediaData>,
        taggedUsers: List<User>,
        mentionedUsers: List<User>,
        isPublic: Boolean
    ): String?

    suspend fun checkOut(user: User)

    /**
     * Entries in the list may be null, so callers must filter them.
     */
    suspend fun fetchPublicCheckIn(precision: Precision, location: LatLng): List<User?>
}
