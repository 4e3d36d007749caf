package app.sybelio.android.model.database

import android.app.Application
import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.CreatedBy
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.MediaType
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.model.database.entity.TaggedFriendFirebase
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.core.GeoHash
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.tasks.await

// Firestore-backed database manager.
class DatabaseManagerImpl(
	private val context: Application,
	private val analytics: Analytics
) : DatabaseManager {

	private val gson by lazy { Gson() }

	override suspend fun checkIn(
		user: User,
		type: ActivityType,
		visibility: List<String>,
		location: LatLng?,
		locationText: String?,
		lang: String?,
		pushMessage: String?,
		cheersText: String?,
		stayText: String?,
		customText: String?,
		caption: String?,
		mediaData: List<MediaData>,
		taggedFriends: List<User>,
		friends: List<User>,
		hideLocation: Boolean
	): String {
		val now = Date()
		val batch = Firebase.firestore.batch()
		// Only the first photo is used
		val photoCheckin = mediaData.find { it.type == MediaType.Photo }
		val photoUrl = photoCheckin?.url
		val taggedFriendFirebaseUsers = taggedFriends.map {
			TaggedFriendFirebase(
				it.id,
				it.displayName
			)
		}
		// Stored as a JSON string rather than an array. An empty list is stored as "[]".
		val taggedFriendsStr = gson.toJson(taggedFriendFirebaseUsers)
		val checkin: HashMap<String, Any?> = hashMapOf()

		val isPublic = visibility.contains("public")
		val isFriend = visibility.contains("friends")
		// The visibility entries themselves stay in the list. For "public" or "friends" the author
		// and friend ids are added too, while group ids pass through unchanged.
		val visibleFor = mutableListOf<String>()
		visibleFor.addAll(visibility)
		if (isPublic || isFriend) {
			visibleFor.add(user.id)
			// Friends are sorted by id before the cap, so the same 400 friends (the lowest ids)
			// are chosen every time.
			val invitedFriendList = friends.sortedBy { it.id }.map { it.id }
			// We currently allow up to 400 friends
			visibleFor.addAll(invitedFriendList.take(400))
		}

		// A hidden location leaves the check-in with no location fields at all, not even
		// locationText.
		if (location != null && !hideLocation) {
			val lat = location.latitude
			val lon = location.longitude
			if (GeoLocation.coordinatesValid(lat, lon)) {
				// Each precision from 7 down to 1 gets its own field. A lower-precision geohash is
				// a prefix of the precision-7 one.
				checkin["geohash7"] = GeoHash(lat, lon, 7).geoHash
				checkin["geohash6"] = GeoHash(lat, lon, 6).geoHash
				checkin["geohash5"] = GeoHash(lat, lon, 5).geoHash
				checkin["geohash4"] = GeoHash(lat, lon, 4).geoHash
				checkin["geohash3"] = GeoHash(lat, lon, 3).geoHash
				checkin["geohash2"] = GeoHash(lat, lon, 2).geoHash
				checkin["geohash1"] = GeoHash(lat, lon, 1).geoHash

				checkin["currentLocation"] = GeoPoint(location.latitude, location.longitude)
				checkin["currentLocationText"] = locationText
				checkin["locationText"] = locationText
				checkin["lat"] = location.latitude
				checkin["lon"] = location.longitude
			} else {
				// Invalid coordinates throw before anything is added to the batch, so nothing is
				// written.
				throw IllegalArgumentException(
					"Not a valid geo location: $lat, $lon"
				)
			}
		}
		checkin["currentDrinkId"] = type.id
		checkin["currentDrinkImageName"] = type.imageName

		checkin["currentLocationTimestamp"] = FieldValue.serverTimestamp()
		checkin["pushMessage"] = pushMessage
		checkin["checkinText"] = pushMessage
		checkin["checkinCounter"] = 0
		if (photoUrl != null) {
			checkin["checkinPhotoUrl"] = photoUrl
			checkin["lastPhotoCheckinTimestamp"] = FieldValue.serverTimestamp()
		}
		checkin["lang"] = lang
		checkin["visibleFor"] = visibleFor
		checkin["createdBy"] = CreatedBy(
			user.id,
			user.displayName,
			user.highResAvatar,
			user.userNameId
		)
		checkin["createdAt"] = FieldValue.serverTimestamp()
		checkin["updatedAt"] = FieldValue.serverTimestamp()

		checkin["taggedFriends"] = taggedFriendsStr
		checkin["checkinSessionIcons"] = mutableListOf<String>().apply {
			// During an active session the earlier icons come first and the current drink icon
			// last. Otherwise the list holds only the current icon.
			if (user.isCheckinSessionActive) { // Add to existing list
				user.checkinSessionIcons?.let { addAll(it) }
			}
			add(type.imageName) // Add current drink image
		}
		checkin["activityId"] = type.id.toString()
		checkin["activityIcon"] = type.imageName
		checkin["caption"] = caption
		val mediaDataList = mediaData.map {
			hashMapOf<String, Any?>().also { dict ->
				dict["url"] = it.url
				dict["type"] = it.type.type
				dict["checkinIcon"] = it.checkinIcon
				dict["timestamp"] = it.timestamp
				dict["aspect"] = it.aspect
			}
		}
		checkin["mediaData"] = mediaDataList
		checkin["hasMediaData"] = mediaDataList.isNotEmpty()

		// Write to LocationHistory and store locationHistoryId
		val currentUserRef = Firebase.firestore.collection("users").document(user.id)
		// document() makes the id on the client, so it is known before the commit and returned
		// afterwards.
		val locationHistoryRef =
			currentUserRef
				.collection("locationHistory")
				.document()
		val locationHistoryId = locationHistoryRef.id
		val buttonsText = hashMapOf(
			"cheersText" to cheersText,
			"stayText" to stayText,
			"customText" to customText
		)
		// The counter comes from the local user copy, not a server-side increment. A user at 4 is
		// written as 5.
		val checkinCounter = user.checkinCounter + 1
		val userDoc: HashMap<String, Any?> = hashMapOf()
		userDoc["currentDrinkId"] = type.id
		userDoc["currentDrinkImageName"] = type.imageName
		// Hiding deletes the stored location. Without a location and without hiding, the merge
		// leaves the previous values untouched.
		if (hideLocation) {
			userDoc["currentLocation"] = FieldValue.delete()
			userDoc["currentLocationText"] = FieldValue.delete()
		} else {
			if (location != null) {
				userDoc["currentLocation"] = GeoPoint(location.latitude, location.longitude)
				userDoc["currentLocationText"] = locationText
			}
		}
		userDoc["currentLocationTimestamp"] = FieldValue.serverTimestamp()
		userDoc["checkinDisplayTimestamp"] = FieldValue.serverTimestamp()
		userDoc["os"] = "android"
		userDoc["clientSendsPush"] = true
		userDoc["pushMessage"] = pushMessage
		userDoc["checkinCounter"] = checkinCounter
		userDoc["caption"] = caption
		userDoc["notificationButtonTitles"] = buttonsText

		if (photoUrl != null) {
			userDoc["checkinPhotoUrl"] = photoUrl
			userDoc["lastPhotoCheckinTimestamp"] = FieldValue.serverTimestamp()
		}

		userDoc["publicCheckin"] = isPublic

		userDoc["lang"] = lang
		userDoc["taggedFriends"] = taggedFriendsStr

		batch.set(
			currentUserRef,
			userDoc,
			SetOptions.merge()
		)

		// The location history entry holds the same data as the check-in
		batch.set(
			locationHistoryRef,
			checkin
		)

		// Only add groups if not public and not friend Access

		val groupIds = visibility.filter {
			// Any other visibility entry is treated as a group id.
			it != "public" && it != "friends"
		}

		groupIds.forEach { groupId ->
			val groupRef = Firebase.firestore.collection("groups").document(groupId)
			batch.set(
				groupRef,
				mapOf(
					"updatedCheckinAt" to FieldValue.serverTimestamp(),
				),
				SetOptions.merge()
			)
		}

		val newCheckinRef = Firebase.firestore.collection("checkins").document()
		// The same map is written here and to the location history entry.
		batch.set(newCheckinRef, checkin)

		// All writes in this method land together or not at all. If the commit throws, the
		// exception propagates and no analytics event is logged.
		batch.commit().await()

		// Analytics
		analytics.log(
			AnalyticsEvent.CheckIn(
				type.getAnalyticName(),
				location,
				now,
				user.userNameId,
				photoUrl != null,
				hideLocation
			)
		)
		if (isPublic) {
			analytics.log(AnalyticsEvent.CheckinPublic)
		}
		if (photoUrl != null) {
			analytics.log(AnalyticsEvent.CheckInPhoto(pushMessage))
		}
		when (checkinCounter) {
			in 1..5 -> analytics.log(AnalyticsEvent.CheckinCountGreater1)
			in 5..10 -> analytics.log(AnalyticsEvent.CheckinCountGreater5)
			in 10..20 -> analytics.log(AnalyticsEvent.CheckinCountGreater10)
			in 20..Int.MAX_VALUE -> analytics.log(AnalyticsEvent.CheckinCountGreater20)
		}

		return locationHistoryId
	}

	// Clears the current check-in fields of the user
	override suspend fun checkOut(user: User) {
		// With merge, only these fields are removed and the rest of the user document stays.
		val cleanup: HashMap<String, Any> = hashMapOf()
		// Remove all Checkin entries here
		cleanup["currentLocationTimestamp"] = FieldValue.delete()
		cleanup["checkinDisplayTimestamp"] = FieldValue.delete()
		cleanup["currentDrinkImageName"] = FieldValue.delete()
		cleanup["currentDrinkId"] = FieldValue.delete()
		cleanup["pushMessage"] = FieldValue.delete()
		cleanup["caption"] = FieldValue.delete()

		Firebase.firestore.collection("users").document(user.id)
			.set(cleanup, SetOptions.merge())
			.await()
		// -1 is logged when the user has no current drink id.
		analytics.log(AnalyticsEvent.Checkout(user.currentDrinkId ?: -1L))
	}

	// If chat doesn't exist it will be created
	override suspend fun createChat(firstUserId: String, secondUserId: String): Chat {
		val members = listOf(firstUserId, secondUserId)
		val chat = hashMapOf(
			"members" to members,
			"version" to 2
		)
		// The id is both member ids sorted and concatenated, so either argument order maps to the
		// same document. For example, ("b", "a") gives "ab". Merge keeps any fields the chat
		// already has.
		val chatId = members.sorted().joinToString(separator = "")
		Firebase.firestore
			.collection("chat")
			.document(chatId)
			.set(chat, SetOptions.merge())
			.await()
		return fetchChat(firstUserId, secondUserId)!!
	}

}
