/*
 * Implements the app's DatabaseManager on Cloud Firestore, plus one read of the device contacts
 * through the Android ContentResolver. Most methods are suspend functions that build a document
 * path under users, chat, chatMetaData, groups or checkins, then write or read it and await the
 * task, so a Firestore failure reaches the caller as an exception. Writes that touch several
 * documents, such as check-ins, likes, comments and chat messages, go through one batch so they
 * land together, and many of them log an Analytics event only after the write succeeds. The
 * subscribe methods wrap snapshot listeners in channelFlow, close the flow on a listener error and
 * remove the listener in awaitClose. Readers here depend on layouts written here, for example like
 * timestamps stored as seconds and chat ids built from the two sorted user ids.
 */
package app.sybelio.android.model.database

import android.app.Application
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import app.sybelio.android.core.analytics.Analytics
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.entity.Contact
import app.sybelio.android.entity.CreatedBy
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.Like
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.LocationHistoryResult
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.MediaType
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.MessageType
import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.NotificationCenterResult
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.Sender
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.model.database.entity.ChatFirebase
import app.sybelio.android.model.database.entity.StatisticsFirebase
import app.sybelio.android.model.database.entity.TaggedFriendFirebase
import app.sybelio.android.model.database.mapper.document_snapshot.DSToCommentMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToGroupMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToGroupMessageMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToLocationHistoryMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToMessageMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToNotificationCenterMapper
import app.sybelio.android.model.database.mapper.document_snapshot.DSToUserMapper
import app.sybelio.android.utils.extensions.dataError
import app.sybelio.android.utils.helpers.PhoneHelper
import com.firebase.geofire.GeoLocation
import com.firebase.geofire.core.GeoHash
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldPath
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.gson.Gson
import java.util.Date
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.tasks.await
import timber.log.Timber

// Firestore-backed database manager.
// Firestore-backed send and update operations for messages, chat data, avatars,
// visibility settings and names.
@Suppress("BlockingMethodInNonBlockingContext")
class DatabaseManagerImpl(
	private val context: Application,
	private val analytics: Analytics
) : DatabaseManager {

	/**
	 * Created on first use; within this class it only turns the tagged-friend list of a check-in
	 * into a JSON string.
	 */
	private val gson by lazy { Gson() }

	/**
	 * Writes one check-in as a single batch: merges the current-activity fields into users/{uid},
	 * adds a new locationHistory entry and an identical top-level checkins document, and sets
	 * updatedCheckinAt on each group named in visibility. Analytics are logged only after the
	 * commit succeeds. Returns the generated locationHistory id, which exists before the commit
	 * because document() creates the id on the client.
	 */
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
		// Client time taken before any write and used only for the analytics event; the stored
		// timestamps come from the server.
		val now = Date()
		// Every write below is queued on this batch and nothing reaches Firestore until commit, so
		// an invalid location throws before any document changes.
		val batch = Firebase.firestore.batch()
		// Only the first photo is used
		val photoCheckin = mediaData.find { it.type == MediaType.Photo }
		// Null when no media item is a photo; that null then leaves out the photo URL and photo
		// timestamp fields on both the check-in and the user document.
		val photoUrl = photoCheckin?.url
		// Tagged friends are stored as a JSON string of id and display name pairs, in the same
		// form on the check-in and on the user document.
		val taggedFriendFirebaseUsers = taggedFriends.map {
			TaggedFriendFirebase(
				it.id,
				it.displayName
			)
		}
		val taggedFriendsStr = gson.toJson(taggedFriendFirebaseUsers)
		// One map written twice, to the locationHistory entry and to the checkins document, so
		// both get exactly the same fields.
		val checkin: HashMap<String, Any?> = hashMapOf()

		// visibility mixes the two keywords public and friends with group ids; the keywords set
		// flags here and are filtered out further down to find the groups.
		val isPublic = visibility.contains("public")
		val isFriend = visibility.contains("friends")
		// visibleFor starts as a copy of visibility. Example: visibility [friends, g1] with
		// friends u3 and u2 gives [friends, g1, ownId, u2, u3]; visibility [g1] alone stays [g1],
		// so neither the author nor any friend is added.
		val visibleFor = mutableListOf<String>()
		visibleFor.addAll(visibility)
		if (isPublic || isFriend) {
			visibleFor.add(user.id)
			// Friend ids are sorted before truncation, so with more than 400 friends the same 400
			// lowest ids are kept on each check-in.
			val invitedFriendList = friends.sortedBy { it.id }.map { it.id }
			// We currently allow up to 400 friends
			visibleFor.addAll(invitedFriendList.take(400))
		}

		// A null or hidden location leaves every location and geohash field out of the check-in
		// map; a location is validated only when it is going to be stored.
		if (location != null && !hideLocation) {
			val lat = location.latitude
			val lon = location.longitude
			// coordinatesValid checks the latitude and longitude ranges; a point outside them
			// aborts the whole check-in with an exception before the commit.
			if (GeoLocation.coordinatesValid(lat, lon)) {
				// One geohash field per precision from seven down to one; each shorter hash is the
				// leading part of the longer one, so an equality filter on one of these fields
				// matches every check-in in a cell of that size.
				checkin["geohash7"] = GeoHash(lat, lon, 7).geoHashString
				checkin["geohash6"] = GeoHash(lat, lon, 6).geoHashString
				checkin["geohash5"] = GeoHash(lat, lon, 5).geoHashString
				checkin["geohash4"] = GeoHash(lat, lon, 4).geoHashString
				checkin["geohash3"] = GeoHash(lat, lon, 3).geoHashString
				checkin["geohash2"] = GeoHash(lat, lon, 2).geoHashString
				checkin["geohash1"] = GeoHash(lat, lon, 1).geoHashString

				// The point is stored both as a GeoPoint and as separate lat and lon numbers, and
				// the text under two field names.
				checkin["currentLocation"] = GeoPoint(location.latitude, location.longitude)
				checkin["currentLocationText"] = locationText
				checkin["locationText"] = locationText
				checkin["lat"] = location.latitude
				checkin["lon"] = location.longitude
			} else {
				throw IllegalArgumentException(
					"Not a valid geo location: $lat, $lon"
				)
			}
		}
		checkin["currentDrinkId"] = type.id
		checkin["currentDrinkImageName"] = type.imageName

		// Server timestamp sentinels resolve at commit time; fetchFeed and fetchLocationHistory
		// order entries by currentLocationTimestamp.
		checkin["currentLocationTimestamp"] = FieldValue.serverTimestamp()
		checkin["pushMessage"] = pushMessage
		checkin["checkinText"] = pushMessage
		// The check-in itself always stores a counter of 0; the running count goes into the user
		// document further down.
		checkin["checkinCounter"] = 0
		if (photoUrl != null) {
			checkin["checkinPhotoUrl"] = photoUrl
			checkin["lastPhotoCheckinTimestamp"] = FieldValue.serverTimestamp()
		}
		checkin["lang"] = lang
		checkin["visibleFor"] = visibleFor
		// Copy of the author's profile at check-in time; fetchFeed and fetchLocationHistory drop
		// entries whose mapped createdBy is null.
		checkin["createdBy"] = CreatedBy(
			user.id,
			user.displayName,
			user.highResAvatar,
			user.userNameId
		)
		checkin["createdAt"] = FieldValue.serverTimestamp()
		checkin["updatedAt"] = FieldValue.serverTimestamp()

		checkin["taggedFriends"] = taggedFriendsStr
		// While the user's check-in session is active the icon list continues the session icons
		// held in the User object, otherwise it starts fresh; the current activity icon is
		// appended last. Example: an active session with [a, b] and activity icon c gives [a, b,
		// c].
		checkin["checkinSessionIcons"] = mutableListOf<String>().apply {
			if (user.isCheckinSessionActive) { // Add to existing list
				user.checkinSessionIcons?.let { addAll(it) }
			}
			add(type.imageName) // Add current drink image
		}
		// activityId repeats type.id as a string, next to the numeric currentDrinkId.
		checkin["activityId"] = type.id.toString()
		checkin["activityIcon"] = type.imageName
		checkin["caption"] = caption
		// Media items become plain maps so Firestore stores them as an array of maps; every item
		// is kept, not only the photo picked above.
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
		// document() generates the id locally, so it can be returned even though the entry is
		// written only at commit.
		val locationHistoryRef =
			currentUserRef
				.collection("locationHistory")
				.document()
		val locationHistoryId = locationHistoryRef.id
		// Button titles for the push notification, stored as one map on the user document; null
		// titles are stored as nulls.
		val buttonsText = hashMapOf(
			"cheersText" to cheersText,
			"stayText" to stayText,
			"customText" to customText
		)
		// Computed from the counter in the passed User object, not read from Firestore, so it is
		// only as current as that object. Example: a counter of 4 writes 5 and picks the first
		// analytics bucket.
		val checkinCounter = user.checkinCounter + 1
		val userDoc: HashMap<String, Any?> = hashMapOf()
		userDoc["currentDrinkId"] = type.id
		userDoc["currentDrinkImageName"] = type.imageName
		// hideLocation deletes the user's current location fields; with a null location and no
		// hiding, the previous location fields stay as they were.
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

		// publicCheckin follows only the public keyword, so a friends-only or group check-in
		// writes false.
		userDoc["publicCheckin"] = isPublic

		userDoc["lang"] = lang
		userDoc["taggedFriends"] = taggedFriendsStr

		// Merge keeps every user field this map does not name; the FieldValue.delete entries above
		// work only under merge or update.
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
			it != "public" && it != "friends"
		}

		// Each id left after removing the two keywords gets updatedCheckinAt merged in, and merge
		// creates the group document if it does not exist. Example: visibility [public, g1, g2]
		// touches g1 and g2.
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

		// The top-level checkins document gets its own generated id, different from the
		// locationHistory id that is returned.
		val newCheckinRef = Firebase.firestore.collection("checkins").document()
		batch.set(newCheckinRef, checkin)

		// The batch commits atomically, so either all documents above are written or none are; a
		// failure is rethrown by await and skips the analytics below.
		batch.commit().await()

		// Analytics
		analytics.log(
			AnalyticsEvent.CheckIn(
				type.analyticName,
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
			analytics.log(AnalyticsEvent.CheckInPhoto(pushMessage.orEmpty()))
		}
		// when takes the first matching range, so boundary values land in the lower bucket: 5 logs
		// CheckinCountGreater1, 10 logs CheckinCountGreater5, 20 logs CheckinCountGreater10 and 21
		// logs CheckinCountGreater20. A counter below 1 logs nothing.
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
		// Only the live check-in fields are removed; currentLocation, the photo URL, publicCheckin
		// and the check-in counter stay on the user document.
		val cleanup: HashMap<String, Any> = hashMapOf()
		// Remove all Checkin entries here
		cleanup["currentLocationTimestamp"] = FieldValue.delete()
		cleanup["checkinDisplayTimestamp"] = FieldValue.delete()
		cleanup["currentDrinkImageName"] = FieldValue.delete()
		cleanup["currentDrinkId"] = FieldValue.delete()
		cleanup["pushMessage"] = FieldValue.delete()
		cleanup["caption"] = FieldValue.delete()

		// Merge with delete sentinels removes the fields even when some are already absent, and
		// creates the document if it does not exist.
		Firebase.firestore.collection("users").document(user.id)
			.set(cleanup, SetOptions.merge())
			.await()
		// Reads the activity id from the User object passed in, -1 when it has none; the write
		// above does not change that object.
		analytics.log(AnalyticsEvent.Checkout(user.currentDrinkId ?: -1L))
	}

	// If chat doesn't exist it will be created
	override suspend fun createChat(firstUserId: String, secondUserId: String): Chat {
		val members = listOf(firstUserId, secondUserId)
		val chat = hashMapOf(
			"members" to members,
			"version" to 2
		)
		// The chat id is the two user ids sorted and joined with no separator, so either argument
		// order gives the same document. Example: u2 and u1 give u1u2. fetchChat builds the id the
		// same way.
		val chatId = members.sorted().joinToString(separator = "")
		// Merge rewrites members and version but keeps lastMessageId and lastReadMessageIds of an
		// existing chat.
		Firebase.firestore
			.collection("chat")
			.document(chatId)
			.set(chat, SetOptions.merge())
			.await()
		// Reads the chat back through fetchChat to return the stored fields; the !! throws a
		// NullPointerException if that read finds no document.
		return fetchChat(firstUserId, secondUserId)!!
	}

    /**
     * Removes one check-in: lowers the entry's activity count in the checkinStats document, clears
     * the user's current check-in or photo fields when they belong to this entry, marks the entry
     * removed, then deletes it. The counts written come from the single stats read made before the
     * batch.
     */
    override suspend fun deleteLocationHistory(user: User, history: LocationHistory) {
        val userRef = Firebase.firestore.collection("users").document(user.id)
        val statsRef = userRef
            .collection("stats")
            .document("checkinStats")
        val historyRef = userRef
            .collection("locationHistory")
            .document(history.id)

        // dataError is raised when the stats document is missing, so no entry can be deleted
        // without it.
        val statistics = statsRef.get().await()
            .toObject(StatisticsFirebase::class.java) ?: dataError("Stats data is null or empty")
        // Only a check-in from the last 24 hours still counts toward today's statistics
        val diffTimestamp = System.currentTimeMillis() / 1000 - (history.currentLocationTimestamp?.toDate()?.time?.div(1000) ?: 0L)
        // An entry without a timestamp uses 0, making the difference the full current epoch
        // seconds, so it never counts as today. Example: an entry from 3600 seconds ago gives
        // 3600, which is at most 86400, so today's count is lowered as well.
        if (diffTimestamp <= 86400L) {
            // Counts are keyed by the activity id as a string; a missing key or null count leaves
            // the statistics unchanged, and a count of 0 is never taken below zero.
            statistics.today?.values?.let {
                it[history.currentDrinkId.toString()]?.let { stat ->
                    stat.count?.let { count -> if (count > 0) stat.count = count - 1 }
                }
            }
        }
        statistics.allTime?.let {
            it[history.currentDrinkId.toString()]?.let { stat ->
                stat.count?.let { count -> if (count > 0) stat.count = count - 1 }
            }
        }

        // runBatch commits the user update, the stats merge and the removal marker together.
        Firebase.firestore
            .runBatch {
                val modificationMap = HashMap<String, Any>()
                // Timestamps are compared by whole seconds only; the photo fields are cleared only
                // when the user's photo timestamp matches this entry's. Two null timestamps also
                // compare equal.
                if (user.lastPhotoCheckinTimestamp?.seconds == history.lastPhotoCheckinTimestamp?.seconds) {
                    modificationMap["checkinPhotoUrl"] = FieldValue.delete()
                    modificationMap["lastPhotoCheckinTimestamp"] = FieldValue.delete()
                    modificationMap["caption"] = FieldValue.delete()
                }
                // Matching current timestamps mean this entry is the user's live check-in, so its
                // fields are cleared and publicCheckin is set to false rather than deleted.
                if (user.currentLocationTimestamp?.seconds == history.currentLocationTimestamp?.seconds) {
                    modificationMap["currentLocationTimestamp"] = FieldValue.delete()
                    modificationMap["checkinDisplayTimestamp"] = FieldValue.delete()
                    modificationMap["currentDrinkImageName"] = FieldValue.delete()
                    modificationMap["currentDrinkId"] = FieldValue.delete()
                    modificationMap["pushMessage"] = FieldValue.delete()
                    modificationMap["publicCheckin"] = false
                }
                // update, unlike set with merge, fails if the user document does not exist, and
                // that fails the whole batch.
                update(userRef, modificationMap)
                set(statsRef, statistics, SetOptions.merge())

                // A listener on the entry receives this isRemoved change; after the delete below,
                // subscribeOnFeedUpdates for the entry ignores the missing document.
                val historyModify = HashMap<String, Any>()
                historyModify["updatedAt"] = FieldValue.serverTimestamp()
                historyModify["isRemoved"] = true
                set(historyRef, historyModify, SetOptions.merge())
            }
            .await()
        // The delete is a separate write after the batch; if it fails, the entry stays in place
        // marked isRemoved while stats and user fields are already updated.
        historyRef.delete().await()
    }

    /**
     * Does not delete the entry: it merges a fixed placeholder image URL over checkinPhotoUrl and
     * sets updatedAt, leaving all other fields as they are.
     */
    override suspend fun deleteStory(userId: String, historyId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .document(historyId)
            .set(
                hashMapOf(
                    "checkinPhotoUrl" to "https://via.placeholder.com/720x1280/?text=Deleted",
                    "updatedAt" to FieldValue.serverTimestamp()
                ),
                SetOptions.merge()
            ).await()
        analytics.log(AnalyticsEvent.DeletePhoto)
    }

    /**
     * Returns null when the chat document does not exist, and throws through dataError if it
     * exists but toObject yields null.
     */
    override suspend fun fetchChat(userId1: String, userId2: String): Chat? {
        val chatId = listOf(userId1, userId2).sorted().joinToString("")
        val chatDocument = Firebase.firestore
            .collection("chat")
            .document(chatId)
            .get()
            .await()
        return if (chatDocument.exists()) {
            val chat =
                chatDocument
                    .toObject(ChatFirebase::class.java) ?: dataError("Chat data is null or empty")
            chat.id = chatDocument.id
            // The cast checks only that the value is a Map, not the types of its entries; a
            // missing field or failed read gives null.
            chat.lastMessageIds = try {
                chatDocument.get("lastReadMessageIds") as? Map<String, String>
            } catch (error: Exception) {
                null
            }
            // The stored lastReadMessageIds travels through ChatFirebase under the name
            // lastMessageIds.
            Chat(
                id = chat.id!!,
                members = chat.members,
                lastMessageId = chat.lastMessageId,
                lastReadMessageIds = chat.lastMessageIds,
                version = chat.version
            )
        } else {
            null
        }
    }

    /**
     * Comments live at users/{owner}/locationHistory/{entry}/comments/{entry}/comments, under a
     * thread document named after the entry id; returned newest first, at most limit items. A
     * mapper exception is not caught and fails the whole call.
     */
    override suspend fun fetchComments(history: LocationHistory, limit: Long): List<Comment> {
        return Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("comments")
            .document(history.id)
            .collection("comments")
            .orderBy("timestamp", Query.Direction.DESCENDING)
            .limit(limit)
            .get()
            .await()
            ?.map { DSToCommentMapper.map(it) } ?: emptyList()
    }

    /**
     * Joins three ContentResolver queries by contact id: phone numbers and emails are first
     * grouped into maps, then each contact row picks up its lists. Rows that throw while being
     * read are reported to Crashlytics and skipped, and a null cursor contributes nothing.
     */
    override suspend fun fetchContacts(): List<Contact> {
        val contacts = mutableListOf<Contact>()

        // One contact can have several numbers, so each value is a list appended in cursor order.
        val phones = HashMap<Long, MutableList<String>>()
        val phonesCursor = context.contentResolver.query(
            Phone.CONTENT_URI,
            arrayOf(CommonDataKinds.Phone.CONTACT_ID, CommonDataKinds.Phone.NUMBER),
            null,
            null,
            null
        )
        // use closes the cursor even when an exception escapes the loop.
        phonesCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(CommonDataKinds.Phone.CONTACT_ID)
            val numberIndex = cursor.getColumnIndex(CommonDataKinds.Phone.NUMBER)
            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idIndex)
                    val number = cursor.getString(numberIndex)
                    phones[id] = (phones[id] ?: mutableListOf()).apply { add(number) }
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Timber.e(e.stackTraceToString())
                }
            }
        }

        val emails = HashMap<Long, MutableList<String>>()
        val emailsCursor = context.contentResolver.query(
            Email.CONTENT_URI,
            arrayOf(CommonDataKinds.Email.CONTACT_ID, CommonDataKinds.Email.ADDRESS),
            null,
            null,
            null
        )
        emailsCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(CommonDataKinds.Email.CONTACT_ID)
            val emailIndex = cursor.getColumnIndex(CommonDataKinds.Email.ADDRESS)
            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idIndex)
                    val email = cursor.getString(emailIndex)
                    emails[id] = (emails[id] ?: mutableListOf()).apply { add(email) }
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Timber.e(e.stackTraceToString())
                }
            }
        }

        // Only contacts returned by this query appear in the result; numbers or emails whose
        // contact id has no row here are dropped.
        val contactsCursor = context.contentResolver.query(
            Contacts.CONTENT_URI,
            arrayOf(Contacts._ID, Contacts.DISPLAY_NAME),
            null,
            null,
            null
        )
        contactsCursor?.use { cursor ->
            val idIndex = cursor.getColumnIndex(Contacts._ID)
            val nameIndex = cursor.getColumnIndex(Contacts.DISPLAY_NAME)
            while (cursor.moveToNext()) {
                try {
                    val id = cursor.getLong(idIndex)
                    val name = cursor.getString(nameIndex)
                    // Numbers PhoneHelper cannot turn into E.164 are dropped by mapNotNull; a
                    // contact without numbers gets an empty list, while one without emails gets
                    // null.
                    contacts.add(
                        Contact(
                            (phones[id] ?: mutableListOf()).mapNotNull { PhoneHelper.phoneNumberE164(phone = it) },
                            emails[id],
                            name
                        )
                    )
                } catch (e: Exception) {
                    Firebase.crashlytics.recordException(e)
                    Timber.e(e.stackTraceToString())
                }
            }
        }
        return contacts
    }

    /**
     * Reads one page of the feed across every user's locationHistory collection, newest first,
     * keeping entries whose visibleFor array holds the current user id; checkIn puts the author
     * and friends there for public and friends check-ins.
     */
    override suspend fun fetchFeed(
        currentUserId: String,
        limit: Long,
        lastTimestamp: Timestamp?
    ): List<LocationHistory> {
        // A collection-group query combining array-contains with ordering on another field needs a
        // matching composite index in Firestore.
        var query = Firebase.firestore
            .collectionGroup("locationHistory")
            .whereArrayContains("visibleFor", currentUserId)
            .orderBy("currentLocationTimestamp", Query.Direction.DESCENDING)
            .limit(limit)

        // startAfter with one value is a cursor on the orderBy field: pass the
        // currentLocationTimestamp of the last entry of the previous page. Entries with exactly
        // that timestamp are skipped.
        lastTimestamp?.let {
            query = query.startAfter(lastTimestamp)
        }

        val task = query.get().await()
        // Mapping failures are reported and dropped and entries without createdBy are filtered
        // out, so a page can hold fewer than limit items even when more exist.
        return task.documents.mapNotNull {
            try {
                DSToLocationHistoryMapper.map(it)
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
                null
            }
        }.filter {
            it.createdBy != null
        }
    }

    /**
     * Any exception from the mapper reaches the caller unchanged.
     */
    override suspend fun fetchGroup(groupId: String): Group {
        val task = Firebase.firestore
            .collection("groups")
            .document(groupId)
            .get()
            .await()
        return DSToGroupMapper.map(task)
    }

    override suspend fun fetchGroupMessages(
        groupId: String,
        limit: Long
    ): List<GroupMessage> {
        // Ordered newest first by createdAt, so the limit keeps the latest messages.
        val task = Firebase.firestore
            .collection("groups")
            .document(groupId)
            .collection("messages")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(limit)
            .get()
            .await()

        val list = mutableListOf<GroupMessage>()
        // Documents that fail to map are reported and skipped, so fewer than limit messages can
        // come back.
        task?.documents?.forEach {
            try {
                list.add(DSToGroupMessageMapper.map(it))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
            }
        }
        return list
    }

    /**
     * Matches on document id with an in filter; Firestore rejects an empty list and caps how many
     * values one in filter may hold, so the list must be non-empty and within that cap.
     */
    override suspend fun fetchGroups(list: List<String>): List<Group> {
        val task = Firebase.firestore
            .collection("groups")
            .whereIn(FieldPath.documentId(), list)
            .get()
            .await()

        val groups = mutableListOf<Group>()
        task?.documents?.forEach {
            try {
                groups.add(DSToGroupMapper.map(it))
            } catch (e: Exception) {
                Firebase.crashlytics.recordException(e)
                Timber.e(e.stackTraceToString())
            }
        }
        return groups
    }

    /**
     * Likes are one array of maps inside the single document likes/likes under the entry, as like
     * writes them; a missing document or field yields an empty list.
     */
    override suspend fun fetchLikes(history: LocationHistory): List<Like> {
        val snapshot = Firebase
            .firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("likes")
            .document("likes")
            .get()
            .await()

        val likes = mutableListOf<Like>()

        (snapshot.data?.get("likes") as List<HashMap<String, Any?>>?)?.forEach { hashMap ->
            val like = try {
                // Timestamps are stored as whole seconds by like, hence the nanos of 0. An entry
                // with a missing uid, userNameId or displayName, or a null checkinTimestamp, fails
                // a cast and is reported and skipped.
                Like(
                    id = hashMap["uid"] as String,
                    userNameId = hashMap["userNameId"] as String,
                    displayName = hashMap["displayName"] as String,
                    profileImageUrl = hashMap["profileImageUrl"] as String?,
                    snapchatName = hashMap["snapchatName"] as String?,
                    checkinTimestamp = Timestamp(hashMap["checkinTimestamp"] as Long, 0),
                    likeTimestamp = Timestamp(hashMap["likeTimestamp"] as Long, 0)
                )
            } catch (cause: Exception) {
                Firebase.crashlytics.recordException(cause)
                Timber.e(cause.stackTraceToString())
                null
            }

            like?.let { likes.add(it) }
        }

        return likes
    }

    /**
     * Pages through one user's entries newest first, optionally only those visible for a given id.
     */
    override suspend fun fetchLocationHistory(
        userId: String,
        visibleFor: String?,
        limit: Long,
        after: Timestamp?
    ): LocationHistoryResult {
        val query = Firebase
            .firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .limit(limit)
            .orderBy("currentLocationTimestamp", Query.Direction.DESCENDING)

        // With visibleFor set, only entries whose visibleFor array contains that value are
        // returned, for example a viewer's own id.
        val queryWithFilter =
            visibleFor?.let { query.whereArrayContains("visibleFor", it) } ?: query
        val queryWithFilterAndStarAfter = after?.let { queryWithFilter.startAfter(it) }
            ?: queryWithFilter

        val snapshot = queryWithFilterAndStarAfter.get().await()

        // isDone compares the raw document count, not the mapped count. Example: limit 20 with 12
        // documents returned means no further page.
        val isDone = snapshot.documents.size < limit
        // Cursor for the next call's after argument, taken from the last raw document so entries
        // dropped in mapping still advance paging; null when the page is empty.
        val lastTimestamp =
            snapshot.documents.lastOrNull()?.get("currentLocationTimestamp") as? Timestamp

        return LocationHistoryResult(
            snapshot.documents
                .mapNotNull {
                    // Documents that fail to map are reported and skipped
                    try {
                        DSToLocationHistoryMapper.map(it)
                    } catch (cause: Exception) {
                        Firebase.crashlytics.recordException(cause)
                        Timber.e(cause.stackTraceToString())
                        null
                    }
                }
                .filter { it.createdBy != null },
            isDone,
            lastTimestamp
        )
    }

    /**
     * One page of a chat, newest first by created; pass the previous page's oldest created value
     * as after. A mapper exception fails the whole page.
     */
    override suspend fun fetchMessages(chatId: String, pageSize: Long, after: Timestamp?): List<Message> {
        val query = Firebase
            .firestore
            .collection("chat")
            .document(chatId)
            .collection("messages")
            .orderBy("created", Query.Direction.DESCENDING)
            .limit(pageSize)

        val queryWithStartAfter = after?.let { query.startAfter(it) } ?: query

        val snapshot = queryWithStartAfter.get().await()

        return snapshot.documents.map { DSToMessageMapper.map(it) }
    }

    /**
     * Same paging shape as fetchLocationHistory, but no cursor is returned, so the caller supplies
     * after itself.
     */
    override suspend fun fetchNotificationCenter(
        userId: String,
        limit: Long,
        after: Timestamp?
    ): NotificationCenterResult {
        val query = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("notifications")
            .limit(limit)
            .orderBy("createdAt", Query.Direction.DESCENDING)

        val queryWithStartAfter = after?.let { query.startAfter(after) } ?: query

        val snapshot = queryWithStartAfter.get().await()

        // isEnd is true only once a page comes back empty, so a final partial page still leads to
        // one more fetch.
        return NotificationCenterResult(
            items = snapshot.documents.mapNotNull {
                // Documents that fail to map are reported and skipped
                try {
                    DSToNotificationCenterMapper.map(it)
                } catch (cause: Exception) {
                    Firebase.crashlytics.recordException(cause)
                    Timber.e(cause.stackTraceToString())
                    null
                }
            },
            isEnd = snapshot.documents.size == 0
        )
    }

    /**
     * Looks up several users by userNameId in one in query, so the same empty-list and size limits
     * as fetchGroups apply. Users that fail to map are dropped without reporting, and a missing
     * appearOnSuggestedFriends setting counts as on.
     */
    override suspend fun fetchSuggestionFriends(usernames: List<String>): List<User> {
        val usersDocumentSnapshot = Firebase
            .firestore
            .collection("users")
            .whereIn("userNameId", usernames)
            .get()
            .await()

        return usersDocumentSnapshot
            .documents
            .mapNotNull {
                try {
                    DSToUserMapper.map(it)
                } catch (cause: Exception) {
                    null
                }
            }
            .filter { (it.settings?.appearOnSuggestedFriends) ?: true }
    }

    /**
     * sendMessage calls this for both participants before it writes anything.
     */
    override suspend fun fetchUser(uid: String): User {
        val documentSnapshot = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()
        return DSToUserMapper.map(documentSnapshot)
    }

    /**
     * first() throws NoSuchElementException when no user has that userNameId; with several matches
     * only one is read.
     */
    override suspend fun fetchUserByUserNameId(userNameId: String): User {
        val documentSnapshot: DocumentSnapshot = Firebase.firestore
            .collection("users")
            .whereEqualTo("userNameId", userNameId)
            .limit(1)
            .get()
            .await()
            .documents.first()
        return DSToUserMapper.map(documentSnapshot)
    }

    /**
     * A missing or empty user document raises dataError; a missing friends field yields an empty
     * list, and a non-string element throws ClassCastException.
     */
    override suspend fun fetchUserFriendsIds(uid: String): List<String> {
        val snapshot = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()

        return if (snapshot.data.isNullOrEmpty()) {
            dataError("User data is null or empty")
        } else {
            (snapshot.get("friends") as List<*>?).orEmpty().map { it as String }
        }
    }

    /**
     * Raises dataError when the document or its userNameId field is missing.
     */
    override suspend fun fetchUserNameId(uid: String): String {
        return Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()
            .getString("userNameId")
            ?: dataError("userNameId is not exist")
    }

    /**
     * Records one suggestion decision in the handled array of
     * users/{uid}/handledSuggestions/handled, the document subscribeOnHandledSuggestions listens
     * to.
     */
    override suspend fun handleSuggestion(uid: String, user: User, action: SuggestionAction) {
        // arrayUnion skips only exact duplicate maps; the timestamp makes each call's entry
        // distinct, so repeated actions on one user add separate entries.
        val actionEntry = hashMapOf(
            "action" to action.action,
            "timestamp" to Timestamp.now(),
            "userId" to user.id,
            "userNameId" to user.userNameId
        )

        val docRef = Firebase.firestore.collection("users")
            .document(uid)
            .collection("handledSuggestions")
            .document("handled")

        try {
            // Попытка добавить action в массив
            docRef.update("handled", FieldValue.arrayUnion(actionEntry)).await()
        } catch (e: FirebaseFirestoreException) {
            // Если документ не существует или массив не создан — создаём его
            val snapshot = docRef.get().await()
            // A null snapshot counts as missing; under merge the fallback creates the array with
            // this one entry and keeps other fields of the document.
            if (snapshot?.exists() != true || snapshot.contains("handled").not()) {
                docRef.set(mutableMapOf("handled" to listOf(actionEntry)), SetOptions.merge()).await()
            } else {
                throw e // Пробрасываем ошибку дальше, если есть другие проблемы
            }
        }
    }

    /**
     * True if an avatar URL is stored or skipUploadAvatar has set the skip flag; a missing
     * document gives false.
     */
    override suspend fun isAvatarSet(uid: String): Boolean {
        val doc = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()

        val avatarSet = !doc.getString("avatarUrl").isNullOrEmpty()
        val noAvatarChoice = doc.getBoolean("avatarUploadSkipped") ?: false
        return avatarSet || noAvatarChoice
    }

    override suspend fun isNameSet(uid: String): Boolean {
        val doc = Firebase.firestore.collection("users")
            .document(uid)
            .get()
            .await()
        return !doc.getString("userNameId").isNullOrEmpty()
    }

    /**
     * Membership lives on the user document in memberInGroups; the group document is not changed
     * here. The analytics event is logged only after one of the writes succeeds.
     */
    override suspend fun joinGroup(groupId: String, userUID: String) {
        val userDocumentReference = Firebase.firestore.collection("users").document(userUID)
        try {
            // Try updating the array atomically
            userDocumentReference.update("memberInGroups", FieldValue.arrayUnion(groupId)).await()
        } catch (e: FirebaseFirestoreException) {
            // If document or field is missing, read, merge and set
            val currentSnapshot = userDocumentReference.get().await()
            if (currentSnapshot == null || !currentSnapshot.exists() || !currentSnapshot.contains("memberInGroups")) {
                userDocumentReference.set(
                    mapOf("memberInGroups" to listOf(groupId)),
                    SetOptions.merge()
                ).await()
            } else {
                throw e
            }
        }

        // log join group analytics event
        analytics.log(AnalyticsEvent.GroupJoined)
    }

    /**
     * update fails if the user document does not exist; removing an id that is not in the array
     * changes nothing.
     */
    override suspend fun leaveGroup(groupId: String, userUID: String) {
        Firebase.firestore.collection("users").document(userUID).update(
            "memberInGroups", FieldValue.arrayRemove(groupId)
        ).await()
    }

    /**
     * Writes the like twice in one batch: as an entry in the likes array that fetchLikes reads,
     * and as the liker's id in likeIds on the entry itself.
     */
    override suspend fun like(user: User, history: LocationHistory) {
        val timestamp = history.currentLocationTimestamp
        val display = user.displayName
        val profileUrl = user.avatar
        val snap = user.snapchatName
        val uid = user.id
        val handle = user.userNameId

        // Both timestamps are stored as seconds. Liking again in a later second adds a second
        // array entry because likeTimestamp differs, while likeIds keeps the id only once.
        val likeEntryMap = linkedMapOf<String, Any?>(
            "checkinTimestamp" to timestamp?.seconds,
            "likeTimestamp" to Timestamp.now().seconds,
            "displayName" to display,
            "profileImageUrl" to profileUrl,
            "snapchatName" to snap,
            "uid" to uid,
            "userNameId" to handle
        )

        val firebaseUpdate = mapOf("likes" to FieldValue.arrayUnion(likeEntryMap))

        val updateMap = mapOf(
            "updatedAt" to FieldValue.serverTimestamp(),
            "likeIds" to FieldValue.arrayUnion(user.id)
        )

        val historyDocRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)

        val likeDocRef = historyDocRef
            .collection("likes")
            .document("likes")

        // Merge creates the likes document on the first like and keeps the entry's other fields.
        Firebase.firestore.runBatch { batch ->
            batch.set(likeDocRef, firebaseUpdate, SetOptions.merge())
            batch.set(historyDocRef, updateMap, SetOptions.merge())
        }.await()
    }

    /**
     * Adds the user name to muteUserNameIds on the thread document comments/{entry id}, parent of
     * the comment documents; merge creates it if absent and arrayUnion keeps the name once.
     */
    override suspend fun muteCommentNotifications(
        history: LocationHistory,
        userNameId: String
    ) {
        val commentsThreadRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("comments")
            .document(history.id)

        val muteUpdate = mapOf(
            "muteUserNameIds" to FieldValue.arrayUnion(userNameId)
        )

        commentsThreadRef
            .set(muteUpdate, SetOptions.merge())
            .await()
    }

    /**
     * Stored in preferences/preferences; merge creates that document if needed, whereas
     * unmuteGroup uses update and needs it to exist.
     */
    override suspend fun muteGroup(groupId: String, userUID: String) {
        Firebase.firestore
            .collection("users")
            .document(userUID)
            .collection("preferences")
            .document("preferences")
            .set(
                mapOf("mutedGroupChatIds" to FieldValue.arrayUnion(groupId)),
                SetOptions.merge()
            )
            .await()
    }

    /**
     * Zeroes badgeCount under the chatId key of the user's chatMetaData document; merge keeps that
     * entry's other nested fields such as message and timestamp.
     */
    override suspend fun readMessage(chatId: String, userUID: String) {
        val metaUpdate = hashMapOf(
            chatId to hashMapOf("badgeCount" to 0.toLong())
        )

        Firebase.firestore
            .collection("chatMetaData")
            .document(userUID)
            .set(metaUpdate, SetOptions.merge())
            .await()
    }

    /**
     * Exact match on userNameId; users whose settings turn appearOnUserSearch off are dropped, and
     * a missing setting counts as on. A mapper exception fails the whole search.
     */
    override suspend fun searchByUsername(userNameId: String): List<User> {
        return Firebase.firestore
            .collection("users")
            .whereEqualTo("userNameId", userNameId)
            .get()
            .await()
            ?.documents
            ?.map { DSToUserMapper.map(it) }
            ?.filter { it.settings?.appearOnUserSearch ?: true }
            ?: emptyList()
    }

    /**
     * Merge deep-merges the nested map, so seenPhotos gains or replaces only this photo's key,
     * stored as seconds.
     */
    override suspend fun seeStory(userUID: String, photoId: String, timestamp: Timestamp) {
        val photoUpdate = hashMapOf(
            photoId to timestamp.seconds
        )

        Firebase.firestore
            .collection("users")
            .document(userUID)
            .collection("preferences")
            .document("preferences")
            .set(hashMapOf("seenPhotos" to photoUpdate), SetOptions.merge())
            .await()
    }

    /**
     * Adds the comment and updates the entry's summary fields in one batch, then logs analytics.
     */
    override suspend fun sendComment(comment: Comment, history: LocationHistory) {
        val commentData = hashMapOf<String, Any?>(
            "displayName" to comment.displayName,
            "profileImageUrl" to comment.profileImageUrl,
            "comment" to comment.comment,
            "timestamp" to FieldValue.serverTimestamp(),
            "userId" to comment.userId,
            "userNameId" to comment.userNameId,
            "postUserId" to comment.postUserId,
            "postUserNameId" to comment.postUserNameId,
            "pushBodyAuthor" to comment.pushBodyAuthor,
            "pushBodyOwner" to comment.pushBodyOwner,
            "checkinId" to comment.checkinId
        )

        // increment creates commentCount at 1 when it does not exist yet, and concurrent comments
        // each add 1 without a read.
        val threadUpdate = hashMapOf<String, Any?>(
            "latestComment" to comment.comment,
            "latestCommentDisplayName" to comment.displayName,
            "commentCount" to FieldValue.increment(1L),
            "updatedAt" to FieldValue.serverTimestamp()
        )

        // New comment under the thread path that fetchComments and subscribeOnNewComments read;
        // its timestamp is set by the server at commit.
        val commentRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)
            .collection("comments")
            .document(history.id)
            .collection("comments")
            .document()

        // The summary goes on the locationHistory entry itself, not on the thread document under
        // comments.
        val threadRef = Firebase.firestore
            .collection("users")
            .document(history.userId)
            .collection("locationHistory")
            .document(history.id)

        Firebase.firestore.runBatch { batch ->
            batch.set(commentRef, commentData)
            batch.set(threadRef, threadUpdate, SetOptions.merge())
        }.await()

        analytics.log(AnalyticsEvent.CommentPosted)
    }

    /**
     * Adds a message to groups/{id}/messages and updates the group's latest-message fields in one
     * batch, then logs analytics.
     */
    override suspend fun sendGroupMessage(
        groupId: String,
        author: User,
        message: String,
    ) {
        val document = Firebase.firestore
            .collection("groups")
            .document(groupId)

        val messageDocumentRef = document
            .collection("messages")
            .document()

        val createdBy = hashMapOf(
            "id" to author.id,
            "userNameId" to author.userNameId,
            "displayName" to author.displayName,
            "profileUrl" to author.highResAvatar,
        )
        // One server-timestamp sentinel serves both createdAt and updatedChatAt, and both resolve
        // in the same commit.
        val createdAt = FieldValue.serverTimestamp()

        val messageData = hashMapOf(
            "createdAt" to createdAt,
            "createdBy" to createdBy,
            "message" to message,
        )
        val groupData = hashMapOf(
            "updatedChatAt" to createdAt,
            "latestChatMessage" to message,
            "latestChatMessageDisplayName" to author.displayName,
        )
        Firebase.firestore.runBatch { batch ->
            batch.set(messageDocumentRef, messageData)

            // update group, including latest message
            batch.set(document, groupData, SetOptions.merge())
        }.await()

        analytics.log(AnalyticsEvent.GroupChatPosted)
    }

    /**
     * Sends one text message: loads both users, resolves or creates the chat, then writes the chat
     * document, both users' chatMetaData entries and the message in one batch.
     */
    override suspend fun sendMessage(
        chatId: String,
        authorId: String,
        friendId: String,
        message: String,
    ) {
        // Both reads happen before any write, so a missing user fails the call with nothing
        // written.
        val author = fetchUser(authorId)
        val friend = fetchUser(friendId)

        val timestamp = Timestamp.now()
        // Built on the client only to supply field values below; it is never written as is, and
        // its created value is replaced by a server timestamp.
        val optimisticMessage =
            Message(
                content = message,
                sender =
                    Sender(
                        senderId = author.userNameId,
                        displayName = author.displayName,
                    ),
                type = MessageType.Text,
                created = timestamp,
            )
        // An empty chatId falls back to the existing chat for the pair, then to createChat.
        // createChat writes the chat document before the batch, so a failed batch can leave a chat
        // with no messages.
        val messageChatId =
            chatId.ifEmpty { null } ?: fetchChat(authorId, friendId)?.id ?: createChat(authorId, friendId).id
        val messageDocCollectionRef =
            Firebase
                .firestore
                .collection("chat")
                .document(messageChatId)
        val newMessageRef = messageDocCollectionRef.collection("messages").document()
        val newMessageId = newMessageRef.id
        // Written without merge, so this replaces the whole chat document: lastReadMessageIds ends
        // up holding only the author's id, and members lists the friend first.
        val chatData =
            hashMapOf(
                "lastMessageId" to newMessageId,
                "lastReadMessageIds" to mapOf(author.id to newMessageId),
                "members" to listOf(friend.id, author.id),
                "version" to 2,
            )
        // senderId is the author's userNameId, not the uid used for chat members and metadata
        // keys.
        val newMessage =
            hashMapOf(
                "created" to FieldValue.serverTimestamp(),
                "senderId" to optimisticMessage.sender.senderId,
                "senderName" to optimisticMessage.sender.displayName,
                "content" to optimisticMessage.content,
                "type" to optimisticMessage.type.type,
            )

        val chatMetaDataRefFriend = Firebase.firestore
            .collection("chatMetaData")
            .document(friend.id)

        // The friend's entry, keyed by the author's id, gets its unread badgeCount raised by one
        // plus the message preview.
        val friendDataFields = hashMapOf(
            "badgeCount" to FieldValue.increment(1),
            "message" to optimisticMessage.content,
            "messageType" to optimisticMessage.type.type,
            "timestamp" to FieldValue.serverTimestamp(),
        )

        val chatMetaDataRefAuthor = Firebase.firestore
            .collection("chatMetaData")
            .document(author.id)

        // The author's own entry, keyed by the friend's id, is reset to zero unread.
        val authorDataFields = hashMapOf(
            "badgeCount" to 0L,
            "message" to optimisticMessage.content,
            "messageType" to optimisticMessage.type.type,
            "timestamp" to FieldValue.serverTimestamp(),
        )

        // The metadata writes merge into each user's single chatMetaData document, keeping the
        // entries of other chats.
        Firebase.firestore.runBatch { batch ->
            // 1. update the chat with latest message
            batch.set(messageDocCollectionRef, chatData)

            // 2. update the friend's metaData for this conversation with the new message
            // and the added unread chat message
            batch.set(chatMetaDataRefFriend, hashMapOf(author.id to friendDataFields), SetOptions.merge())

            // 3. update my metaData with my latest message
            batch.set(chatMetaDataRefAuthor, hashMapOf(friend.id to authorDataFields), SetOptions.merge())

            // 4. store the message
            batch.set(newMessageRef, newMessage)
        }.await()

        analytics.log(AnalyticsEvent.SendChatMessage(message = message))
    }

    override suspend fun setAvatar(
        userId: String,
        uri: String?,
        source: AvatarSource,
    ) {
        // update requires the user document to exist; a null uri stores null in avatarUrl rather
        // than removing the field.
        val data =
            hashMapOf(
                "avatarUrl" to uri,
                "defaultAvatarSource" to source.source,
            )
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update(data)
            .await()
    }

    /**
     * update fails when the user document does not exist.
     */
    override suspend fun setDisplayName(
        userId: String,
        newDisplayName: String,
    ) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update("displayName", newDisplayName)
            .await()
    }

    override suspend fun setCheckInMapOptions(
        userId: String,
        checkInVisibility: CheckInType,
    ) {
        // Undefined stores an explicit null under publicCheckinMapIsOn rather than deleting the
        // field.
        val getForBool: Boolean? = when (checkInVisibility) {
            CheckInType.Public -> true
            CheckInType.Private -> false
            CheckInType.Undefined -> null
        }
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(
                mapOf("publicCheckinMapIsOn" to getForBool),
                SetOptions.merge(),
            ).await()
    }

    /**
     * Merged into preferences/preferences, which is created if needed.
     */
    override suspend fun setGhostModeIsOn(
        userId: String,
        isOn: Boolean,
    ) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(
                mapOf("ghostModeIsOn" to isOn),
                SetOptions.merge(),
            ).await()
    }

    override suspend fun setAppearUserSearch(
        userId: String,
        isOn: Boolean,
    ) {
        // A dotted field path in update sets only settings.appearOnUserSearch and leaves the other
        // settings untouched; searchByUsername reads this flag.
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update(
                hashMapOf("settings.appearOnUserSearch" to isOn),
            ).await()
    }
    /**
     * Same dotted-path update, for the flag that fetchSuggestionFriends filters on.
     */
    override suspend fun setAppearSuggestedFriends(userId: String, isOn: Boolean) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .update(
                hashMapOf("settings.appearOnSuggestedFriends" to isOn),
            ).await()
    }

    /**
     * Set with merge deep-merges the nested map: names given here replace their keys and names not
     * given stay as stored.
     */
    override suspend fun setCustomActivityNames(
        user: User,
        customActivityNames: Map<String, Any>,
    ) {
        Firebase
            .firestore
            .collection("users")
            .document(user.id)
            .set(
                hashMapOf("customActivityNames" to customActivityNames),
                SetOptions.merge(),
            ).await()
    }

    /**
     * Merged, so the user document is created when absent, unlike the update used by setAvatar.
     */
    override suspend fun setSelfieUrl(userId: String, selfieUrl: String) {
        val data = hashMapOf("snapchatSelfieUrl" to selfieUrl)
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(data, SetOptions.merge())
            .await()
    }

    /**
     * Stores the Snapchat profile fields together with the language and the os marker; merge keeps
     * all other user fields.
     */
    override suspend fun setUserDataBySnapchat(userId: String, snapchatUser: SnapchatUser, lang: String) {
        val data = hashMapOf(
            "snapchatId" to snapchatUser.id,
            "snapchatName" to snapchatUser.displayName,
            "snapchatBitmojiUrl" to snapchatUser.bimojiUrl,
            "snapchatSelfieUrl" to snapchatUser.selfieUrl,
            "lang" to lang,
            "os" to "android",
        )
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(data, SetOptions.merge())
            .await()
    }

    /**
     * The same lang and os fields that checkIn and setUserDataBySnapchat write.
     */
    override suspend fun setUserLocale(userId: String, lang: String) {
        val data = hashMapOf("lang" to lang, "os" to "android")
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(data, SetOptions.merge())
            .await()
    }

    /**
     * Sets the flag that isAvatarSet accepts in place of an avatar URL.
     */
    override suspend fun skipUploadAvatar(userId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(hashMapOf("avatarUploadSkipped" to true), SetOptions.merge())
            .await()
    }

    /**
     * Overwrites the stored badge value in preferences/preferences.
     */
    override suspend fun updateNotificationBadgeValue(userId: String, badgeValue: Int) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(mapOf("notificationBadgeValue" to badgeValue), SetOptions.merge())
            .await()
    }

    /**
     * Replaces the whole lastTaggedFriendUids list; it is not merged element by element.
     */
    override suspend fun updateTaggedFriendUids(userId: String, friendUids: List<String>) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(mapOf("lastTaggedFriendUids" to friendUids), SetOptions.merge())
            .await()
    }

    /**
     * Replaces the stored preselectedGroupIds list as a whole.
     */
    override suspend fun updatePreselectedGroupIds(userId: String, groupIds: List<String>) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .set(mapOf("preselectedGroupIds" to groupIds), SetOptions.merge())
            .await()
    }

    override suspend fun updateBuild(userId: String, build: Int) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(mapOf("build" to build), SetOptions.merge())
            .await()
    }

    /**
     * Removes the id from mutedUserIds, then logs MuteUser with isMuted false.
     */
    override suspend fun updateFriendNotificationOn(userId: String, mutedUserId: String?) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(
                mapOf("mutedUserIds" to FieldValue.arrayRemove(mutedUserId)),
                SetOptions.merge(),
            )
            .await()
        analytics.log(AnalyticsEvent.MuteUser(isMuted = false))
    }

    /**
     * Adds the id to mutedUserIds without duplicating it, then logs MuteUser with isMuted true.
     */
    override suspend fun updateFriendNotificationOff(userId: String, mutedUserId: String?) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .set(
                mapOf("mutedUserIds" to FieldValue.arrayUnion(mutedUserId)),
                SetOptions.merge(),
            )
            .await()
        analytics.log(AnalyticsEvent.MuteUser(isMuted = true))
    }

    override suspend fun unmuteGroup(groupId: String, userId: String) {
        Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("preferences")
            .document("preferences")
            .update("mutedGroupChatIds", FieldValue.arrayRemove(groupId))
            .await()
    }

    /**
     * Reverses muteCommentNotifications on the same thread document; merge creates a missing
     * thread document rather than failing.
     */
    override suspend fun unmuteCommentNotifications(historyEntry: LocationHistory, userNameId: String) {
        Firebase.firestore
            .collection("users")
            .document(historyEntry.userId)
            .collection("locationHistory")
            .document(historyEntry.id)
            .collection("comments")
            .document(historyEntry.id)
            .set(
                mapOf("muteUserNameIds" to FieldValue.arrayRemove(userNameId)),
                SetOptions.merge(),
            )
            .await()
    }

    /**
     * The three friend-list subscriptions differ only in the name passed to
     * subscribeOnFriendCollection: openFriendRequests, sentFriendRequests or friends.
     */
    override suspend fun subscribeOnOpenFriendRequests(userId: String): Flow<List<User>> {
        return subscribeOnFriendCollection("openFriendRequests", userId)
    }

    override suspend fun subscribeOnSentFriendRequests(userId: String): Flow<List<User>> {
        return subscribeOnFriendCollection("sentFriendRequests", userId)
    }

    override suspend fun subscribeOnFriends(userId: String): Flow<List<User>> {
        return subscribeOnFriendCollection("friends", userId)
    }

    /**
     * A cold flow: each collector attaches its own listener to the users whose array field
     * collection contains userId, and detaches it when collection stops.
     */
    fun subscribeOnFriendCollection(collection: String, userId: String) = channelFlow<List<User>> {
        this.subscribeOnFriendCollection(collection, userId)
    }

    /**
     * Emits the mapped user on each snapshot of users/{userId}, starting with the current state,
     * until the collector stops.
     */
    override suspend fun subscribeOnUserUpdates(userId: String) = channelFlow<User> {
        val userSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .addSnapshotListener { documentSnapshot, error ->
                if (error != null) {
                    // A listener error closes the flow with that error, which reaches the
                    // collector as an exception.
                    close(error)
                    return@addSnapshotListener
                }
                // A missing document emits nothing; the flow stays open and emits again if the
                // document appears.
                if (documentSnapshot == null || !documentSnapshot.exists()) return@addSnapshotListener
                val user = DSToUserMapper.map(documentSnapshot)
                // trySend does not suspend inside the callback; its result is not checked, so a
                // value the channel cannot take is dropped.
                if (user != null) trySend(user)
            }
        // awaitClose keeps the producer running until the collector cancels, then removes the
        // listener.
        awaitClose { userSubscription.remove() }
    }

    /**
     * Listens to the handled document that handleSuggestion writes;
     * SubscribeOnHandledSuggestionsListener is given the producer scope to send into.
     */
    override suspend fun subscribeOnHandledSuggestions(userId: String) = channelFlow<List<Suggestion>> {
        val collectionSubscription = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("handledSuggestions")
            .document("handled")
            .addSnapshotListener(SubscribeOnHandledSuggestionsListener(this))
        awaitClose { collectionSubscription.remove() }
    }

    /**
     * Reads the users/{userId}/stats/checkinStats document, mapped to CheckInStatistics.
     */
    override suspend fun subscribeOnStatistics(userId: String) = channelFlow<CheckInStatistics> {
        this.subscribeOnStatistics(userId)
    }

    override suspend fun subscribeOnNotificationCenterUpdates(userId: String) = channelFlow<NotificationCenter> {
        this.subscribeOnNotificationCenterUpdates(userId)
    }

    override suspend fun subscribeOnUserStories(
        userId: String,
        lastStoryFetchTimestamp: Timestamp?,
    ) = channelFlow<List<LocationHistory>> {
        // Stories are the entries with media newer than the given timestamp.
        this.subscribeOnUserStories(userId, lastStoryFetchTimestamp ?: Timestamp(0, 0))
    }

    override suspend fun subscribeOnLocationHistoryUpdates(
        userId: String,
        visibleFor: String?,
    ) = channelFlow<LocationHistory> {
        for (historyEntry in this.subscribeOnLocationHistoryUpdates(userId, visibleFor)) send(historyEntry)
    }

    override suspend fun subscribeOnFeedUpdates(userId: String): Flow<LocationHistory> {
        // The feed is every entry visible for the user, as fetchFeed reads it.
        return channelFlow { subscribeOnVisibleFeedUpdates(userId) }
    }

    /**
     * Follows one entry document; once the entry is deleted, as deleteLocationHistory does,
     * nothing further is emitted.
     */
    override suspend fun subscribeOnFeedUpdates(
        historyEntry: LocationHistory,
    ): Flow<LocationHistory> {
        return channelFlow {
            val documentSubscription = Firebase.firestore
                .collection("users")
                .document(historyEntry.userId)
                .collection("locationHistory")
                .document(historyEntry.id)
                .addSnapshotListener { documentSnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (documentSnapshot == null || !documentSnapshot.exists()) return@addSnapshotListener
                    val updatedEntry = DSToLocationHistoryMapper.map(documentSnapshot)
                    if (updatedEntry != null) trySend(updatedEntry)
                }
            awaitClose { documentSubscription.remove() }
        }
    }

    /**
     * A single read. await rethrows on failure, and so does the mapping of a missing entry.
     */
    override suspend fun fetchFeed(userId: String, historyId: String): LocationHistory {
        val document: DocumentSnapshot = Firebase.firestore
            .collection("users")
            .document(userId)
            .collection("locationHistory")
            .document(historyId)
            .get()
            .await()
        return DSToLocationHistoryMapper.map(document)
    }

    override suspend fun subscribeOnPreferences(userId: String): Flow<Preferences> {
        // users/{userId}/preferences/preferences, mapped from PreferencesFirebase.
        return channelFlow { this.subscribeOnPreferences(userId) }
    }

    override suspend fun subscribeOnCommentSettings(
        historyEntry: LocationHistory,
        userId: String,
    ): Flow<CommentSettings> {
        // A thread without its settings document counts as empty settings (not muted).
        return channelFlow { subscribeOnCommentSettings(historyEntry) }
    }

    /**
     * Emits comments as documents are added to the thread. The first snapshot reports every
     * existing comment as added, so collectors get the whole thread before new ones; edits and
     * removals are ignored.
     */
    override suspend fun subscribeOnNewComments(
        historyEntry: LocationHistory,
    ): Flow<Comment> {
        return channelFlow {
            val commentsSubscription = Firebase.firestore
                .collection("users")
                .document(historyEntry.userId)
                .collection("locationHistory")
                .document(historyEntry.id)
                .collection("comments")
                .document(historyEntry.id)
                .collection("comments")
                .addSnapshotListener { commentsSnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (commentsSnapshot == null) return@addSnapshotListener
                    commentsSnapshot
                        .documentChanges
                        .filter { it.type == DocumentChange.Type.ADDED }
                        .mapNotNull { DSToCommentMapper.map(it.document) }
                        .forEach { trySend(it) }
                }
            awaitClose { commentsSubscription.remove() }
        }
    }

    /**
     * One flow gathers one document listener per group id; an error from any of them closes the
     * whole flow. An empty list attaches nothing and the flow waits until cancelled.
     */
    override suspend fun subscribeOnGroups(groupIds: List<String>): Flow<Group> {
        return channelFlow {
            val documentSubscriptions = groupIds.map { groupId ->
                Firebase.firestore
                    .collection("groups")
                    .document(groupId)
                    .addSnapshotListener { documentSnapshot, error ->
                        if (error != null) {
                            close(error)
                            return@addSnapshotListener
                        }
                        if (documentSnapshot == null) return@addSnapshotListener
                        val group = DSToGroupMapper.map(documentSnapshot)
                        if (group != null) trySend(group)
                    }
            }
            // All registrations are removed together, so no listener outlives the collector.
            awaitClose { documentSubscriptions.forEach { it.remove() } }
        }
    }

    override suspend fun subscribeOnChatsMetadata(
        userId: String,
    ): Flow<List<ChatMetadata>> {
        // chatMetaData/{userId}, keyed by the other member's id, as sendMessage writes it.
        return channelFlow { this.subscribeOnChatsMetadata(userId) }
    }

    /**
     * Only added messages are emitted and the query has no ordering, so the first batch arrives in
     * Firestore's default document-id order rather than by createdAt.
     */
    override suspend fun subscribeOnGroupMessages(
        groupId: String,
    ): Flow<GroupMessage> {
        return channelFlow {
            val messageSubscription = Firebase.firestore
                .collection("groups")
                .document(groupId)
                .collection("messages")
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (querySnapshot == null) return@addSnapshotListener
                    querySnapshot
                        .documentChanges
                        .filter { it.type == DocumentChange.Type.ADDED }
                        .mapNotNull { DSToGroupMessageMapper.map(it.document) }
                        .forEach { trySend(it) }
                }
            awaitClose { messageSubscription.remove() }
        }
    }

    /**
     * Same added-only pattern for chat messages: the existing messages are emitted on attach, then
     * each new one, while fetchMessages serves pages ordered by created.
     */
    override suspend fun subscribeOnNewMessages(chatId: String): Flow<Message> {
        return channelFlow {
            val messageSubscription = Firebase.firestore
                .collection("chat")
                .document(chatId)
                .collection("messages")
                .addSnapshotListener { querySnapshot, error ->
                    if (error != null) {
                        close(error)
                        return@addSnapshotListener
                    }
                    if (querySnapshot == null) return@addSnapshotListener
                    querySnapshot
                        .documentChanges
                        .filter { it.type == DocumentChange.Type.ADDED }
                        .mapNotNull { DSToMessageMapper.map(it.document) }
                        .forEach { message -> trySend(message) }
                }
            awaitClose { messageSubscription.remove() }
        }
    }
}
