/*
 * Declares check-in operations: recording a user's check-in with activity, groups, optional
 * location and texts, media, tagged users and ghost mode; checking out; and fetching public
 * check-ins near a location.
 */
package app.sybelio.android.repository.check_in

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User

import com.google.android.gms.maps.model.LatLng

interface CheckInRepository {

    /**
     * Returns a nullable String from the database layer; taggedFriendIds holds User objects rather
     * than ids.
     */
    suspend fun checkIn(
        user: User,
        activityType: ActivityType,
        groupIds: List<String>,
        location: LatLng?,
        locationInfo: String?,
        locale: String?,
        pushText: String?,
        defaultCheerText: String?,
        defaultStayText: String?,
        defaultCustomText: String?,
        caption: String?,
        media: List<MediaData>,
        taggedFriendIds: List<User>,
        friends: List<User>,
        ghostModeIsOn: Boolean
    ): String?

    suspend fun checkOut(user: User)

    suspend fun fetchPublicCheckIn(precision: Precision, location: LatLng): List<User?>
}
