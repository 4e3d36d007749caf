/*
 * Reads the document through LocationHistoryFirebase, adding its id and the parent user document's
 * id. It builds CreatedBy from a raw map, then fills LocationHistory with fallbacks from one field
 * to another. A missing document, id, userId or createdBy.id ends in dataError.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.CreatedBy
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.MediaType
import app.sybelio.android.model.database.entity.LocationHistoryFirebase
import app.sybelio.android.model.database.mapper.json.JsonToTaggedFriends
import app.sybelio.android.utils.extensions.dataError
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

/**
 * Turns a users/{userId}/locationHistory/{id} document into a LocationHistory.
 */
object DSToLocationHistoryMapper {
    @JvmStatic
    fun map(snapshot: DocumentSnapshot): LocationHistory {
        val data = snapshot.toObject<LocationHistoryFirebase>()?.apply {
            id = snapshot.id
            // The reference's parent is the locationHistory collection, and that collection's
            // parent is users/{userId}. This gives the owner's id, or null when the collection is
            // top level.
            parentId = snapshot.reference.parent.parent?.id
        } ?: dataError("Location History data is null or empty")

        // Without a createdBy map this stays null. With one, a missing id throws and missing names
        // default to empty.
        val createdBy = data.createdBy?.let {
            CreatedBy(
                id = it["id"] as String? ?: dataError("Firebase createdBy.id is null"),
                displayName = it["displayName"] as String? ?: "",
                profileUrl = it["profileUrl"] as String?,
                userNameId = it["userNameId"] as String? ?: ""
            )
        }
        // userId falls back from the path to createdBy.id. currentDrinkId falls back to the parsed
        // activityId: "12" gives 12, "abc" gives 0. The URL prefers activityIcon. likes with none
        // stored and 3 likeIds is 3. isRemoved is read from the snapshot directly.
        return LocationHistory(
            id = data.id ?: dataError("Location History id is null"),
            userId = data.parentId ?: createdBy?.id ?: dataError("Location History userId is null"),
            currentDrinkId = data.currentDrinkId ?: data.activityId?.toLongOrNull() ?: 0L,
            currentDrinkImageName = data.currentDrinkImageName.orEmpty(),
            currentDrinkUrl = (data.activityIcon ?: data.currentDrinkImageName).orEmpty(),
            currentLocation = data.currentLocation,
            currentLocationText = data.currentLocationText,
            currentLocationTimestamp = data.currentLocationTimestamp,
            lastPhotoCheckinTimestamp = data.lastPhotoCheckinTimestamp,
            checkinPhotoUrl = data.checkinPhotoUrl,
            checkinCounter = data.checkinCounter,
            caption = data.caption,
            lang = data.lang.orEmpty(),
            pushMessage = data.pushMessage.orEmpty(),
            isPhotoDeleted = data.checkinPhotoUrl == LocationHistoryFirebase.DELETED_URL,
            createdBy = createdBy,
            createdAt = data.createdAt,
            updatedAt = data.updatedAt,
            locationText = data.locationText,
            taggedFriends = JsonToTaggedFriends.map(data.taggedFriends),
            checkinSessionIcons = data.checkinSessionIcons,
            likeIds = data.likeIds,
            activityId = data.activityId,
            activityIcon = data.activityIcon,
            mediaData = data.mediaData?.mapNotNull {
                // A media entry without a timestamp is dropped; its missing icon and url become
                // empty.
                val timestamp = it.timestamp ?: return@mapNotNull null
                MediaData(it.checkinIcon.orEmpty(), timestamp, MediaType.byType(it.type), it.url.orEmpty(), it.aspect)
            },
            hasMediaData = data.hasMediaData ?: false,
            checkInText = data.checkinText,
            latitude = data.lat,
            longitude = data.lon,
            likes = data.likes ?: data.likeIds?.size ?: 0,
            commentCount = data.commentCount ?: 0,
            latestComment = data.latestComment,
            latestCommentDisplayName = data.latestCommentDisplayName,
            isRemoved = snapshot.getBoolean("isRemoved") ?: false
        )
    }
}
