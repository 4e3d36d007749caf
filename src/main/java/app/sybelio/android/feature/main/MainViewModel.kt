package app.sybelio.android.feature.main

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.MediaType
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.utils.extensions.locationInText

import com.google.firebase.Timestamp

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

private suspend fun checkIn(
  preselectedGroupIds: List<String>?,
  activityType: ActivityType,
  caption: String,
  scope: CoroutineScope
) {
  // A null group list means nothing happens: no page switch, no animation, no check-in.
  if (preselectedGroupIds == null) return
  // Ghost mode is read once here and passed down, so every later step uses the same value.
  val ghostModeIsOn = userPreferencesLD.value?.ghostModeIsOn == true
  pageLD.value = Page.Map
  checkInLD.value = true
  checkInAnimationLD.value = withContext(Dispatchers.IO) { checkInAnimationData() }

  withLocation {
    withInternetConnection {
      checkInWithInternet(preselectedGroupIds, activityType, ghostModeIsOn, caption, scope)
    }
  }
}

private suspend fun checkInWithInternet(
  preselectedGroupIds: List<String>,
  activityType: ActivityType,
  ghostModeIsOn: Boolean,
  caption: String,
  scope: CoroutineScope
) {
  // The preference is written only when the selection changed.
  if (preselectedGroupIds != userPreferences?.preselectedGroupIds) {
    profileRepository.updatePreselectedGroupIds(preselectedGroupIds)
  }

  val (photoUrl, photoLocation) = uploadPhoto()
  // This flag blocks overlapping check-ins until it is reset after the check-in is written.
  if (checkInProgress) return
  checkInProgress = true

  val defaultCheerText = activityType.defaultReplyCheersButton?.language
      ?: remoteConfig.getString("friend_action_sheet_send_cheers")

  val defaultStayText = activityType.defaultReplyStayButton?.language
      ?: remoteConfig.getString("friend_action_sheet_stay")

  val defaultCustomText = remoteConfig.getString("send_custom_reply_title")

  // In ghost mode no location is looked up or sent.
  val currentLocation =
    if (ghostModeIsOn) null
    else locationRepository.getCurrentLocation()

  // Push only when the last known location is older than the configured threshold
  val pushTimeoutInSeconds = remoteConfig.checkinPushThresholdMinutes * 60
  val declaredTimeSeconds = userLD.value?.currentLocationTimestamp?.seconds ?: 0
  // With a 30-minute threshold (1800 s) and a declared time of 1000 s, a push is allowed only
  // after 2800 s. With no declared time it counts from 0.
  val notificationTimeout = Timestamp.now().seconds > (pushTimeoutInSeconds + declaredTimeSeconds)

  // Empty when no photo was uploaded.
  val list = buildList {
    if (photoUrl != null) {
      add(
        MediaData(
          name = activityType.imageName,
          uploadedDate = Timestamp.now(),
          type = MediaType.Photo,
          downloadUrl = photoUrl.toString(),
          location = photoLocation
        )
      )
    }
  }

  val taggedFriends = preselectedTaggedFriends()
  val checkInId = checkInRepository.checkIn(
    user = userLD.value ?: withContext(Dispatchers.IO) { profileRepository.fetchUser() },
    activityType = activityType,
    groupIds = preselectedGroupIds,
    location = currentLocation,
    locationInfo = applicationContext.locationInText(currentLocation),
    locale = Locale.getDefault().language,
    pushText = createPushText(activityType),
    defaultCheerText = defaultCheerText,
    defaultStayText = defaultStayText,
    defaultCustomText = defaultCustomText,
    caption = caption,
    media = list,
    taggedFriendIds = taggedFriends,
    friends = friends,
    ghostModeIsOn = ghostModeIsOn
  )

  if (notificationTimeout && activityType.sendPush) {
    // The push is not awaited, so the flag resets while it may still be sending.
    scope.async {
      sendCheckInPush(
        checkInId = checkInId, activityType = activityType,
        currentLocation = currentLocation, defaultPushCheerText = defaultCheerText,
        defaultPushStayText = defaultStayText, defaultPushCustomText = defaultCustomText,
        groupIds = preselectedGroupIds, ghostModeIsOn = ghostModeIsOn,
        taggedFriendIds = taggedFriends
      )
    }
  }

  checkInProgress = false
  refreshFriendsMarkers()
}
