/*
 * Implements check-in by first refreshing the user's session flag from a remote-config session
 * length, then handing every argument unchanged to DatabaseManager. Check-out also goes to
 * DatabaseManager, while the nearby public lookup goes to NetworkManager. checkIn mutates the
 * passed User before the database call, so the database layer receives the updated
 * isCheckinSessionActive value.
 */
package app.sybelio.android.repository.check_in

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.DatabaseManager
import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.remote_config.RemoteConfig

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp

import java.util.Date

class CheckInRepositoryImpl(
    val remoteConfig: RemoteConfig,
    val databaseManager: DatabaseManager,
    val networkManager: NetworkManager
) : CheckInRepository {
    override suspend fun checkIn(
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
    ): String? {
        val checkInSessionSeconds: Long = remoteConfig.checkinSessionSeconds
        // Active only when the last location timestamp plus the session length lies strictly after
        // the current epoch seconds; a null timestamp counts as 0. Example: timestamp 1000 s,
        // session 3600 s, now 4000 s gives 4600 > 4000, so active; at now 5000 s it is inactive.
        user.isCheckinSessionActive = (((user.currentLocationTimestamp?.seconds ?: 0L)
                + checkInSessionSeconds)
                > Timestamp(Date()).seconds)

        return databaseManager.checkIn(
            user,
            activityType,
            groupIds,
            location,
            locationInfo,
            locale,
            pushText,
            defaultCheerText,
            defaultStayText,
            defaultCustomText,
            caption,
            media,
            taggedFriendIds,
            friends,
            ghostModeIsOn
        )
    }

    override suspend fun checkOut(user: User) {
        databaseManager.checkOut(user)
    }

    override suspend fun fetchPublicCheckIn(
        precision: Precision,
        location: LatLng
    ): List<User?> {
        return networkManager.fetchPublicCheckIn(precision, location)
    }
}
