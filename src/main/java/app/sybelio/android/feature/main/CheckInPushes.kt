/*
 * Sends the push notifications for one check-in: it builds the main payload from the check-in
 * details and sends it in bulk, then builds and sends a second payload only when friends were
 * tagged.
 */
package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.User

import com.google.android.gms.maps.model.LatLng

suspend fun checkInPushes(
    model: MainViewModel,
    checkInId: String,
    activityType: ActivityType,
    latLng: LatLng?,
    cheersText: String,
    stayText: String,
    customText: String,
    preselectedGroupIds: List<String>,
    ghostModeIsOn: Boolean,
    taggedFriends: List<User>
) {
    val mainPayload = model.createCheckinPushPayload(
        checkInId,
        activityType,
        latLng,
        cheersText,
        stayText,
        customText,
        preselectedGroupIds,
        ghostModeIsOn
    )
    // If this send throws, the tagged-friends push is never attempted.
    model.notificationRepository.sendBulkPush(mainPayload)

    // An empty tag list sends no second push.
    if (taggedFriends.isNotEmpty()) {
        val taggedPayload = model.createTaggedFriendsPayload(taggedFriends, checkInId)
        model.notificationRepository.sendBulkPush(taggedPayload)
    }
}
