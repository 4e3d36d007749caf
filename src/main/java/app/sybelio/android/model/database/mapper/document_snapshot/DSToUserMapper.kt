/*
 * Converts a Firestore user document into the User entity. The document ID is copied onto the
 * deserialized UserFirebase. Apart from the document itself, only id is sent to dataError when
 * missing; every other field either takes a default or passes through unchanged. Some stored
 * values are reshaped on the way: the avatar source and the check-in visibility become enums,
 * custom activity names are rekeyed by number, settings become a Settings object, and tagged
 * friends are converted by JsonToTaggedFriends.
 */
package app.sybelio.android.model.database.mapper.document_snapshot

import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Settings
import app.sybelio.android.entity.User
import app.sybelio.android.model.database.entity.UserFirebase
import app.sybelio.android.model.database.mapper.json.JsonToTaggedFriends
import app.sybelio.android.utils.extensions.dataError

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ktx.toObject

object DSToUserMapper {
    /**
     * defaultAvatarSource maps "snapchat" to Snapchat and "custom" to Custom; any other string, or
     * none, gives Undefined.
     */
    @JvmStatic
    fun map(source: DocumentSnapshot): User {
        // A missing document makes toObject return null, which reaches dataError; otherwise the
        // Firestore document ID overwrites the stored id field.
        val data = source.toObject<UserFirebase>()?.apply {
            id = source.id
        } ?: dataError("User data is null or empty")
        // userNameId, displayName and searchUserNameId default to empty strings, and likes and
        // checkinCounter default to 0.
        return User(
            id = data.id ?: dataError("Firebase user id is null"),
            userNameId = data.userNameId.orEmpty(),
            displayName = data.displayName.orEmpty(),
            searchUserNameId = data.searchUserNameId.orEmpty(),
            likes = data.likes ?: 0,
            lang = data.lang,
            snapchatId = data.snapchatId,
            snapchatName = data.snapchatName,
            snapchatBitmojiUrl = data.snapchatBitmojiUrl,
            snapchatSelfieUrl = data.snapchatSelfieUrl,
            avatarUrl = data.avatarUrl,
            defaultAvatarSource = when (data.defaultAvatarSource) {
                "snapchat" -> AvatarSource.Snapchat
                "custom" -> AvatarSource.Custom
                else -> AvatarSource.Undefined
            },
            currentDrinkId = data.currentDrinkId,
            currentLocation = data.currentLocation,
            currentLocationText = data.currentLocationText,
            currentLocationTimestamp = data.currentLocationTimestamp,
            caption = data.caption,
            friends = data.friends,
            mutedUserIds = data.mutedUserIds,
            sentFriendRequests = data.sentFriendRequests,
            openFriendRequests = data.openFriendRequests,
            memberInGroups = data.memberInGroups,
            pushMessage = data.pushMessage,
            // Only entries with numeric keys are kept, keyed by their Long value
            customActivityNames = data.customActivityNames?.mapNotNull {
                // For example, keys "3" and "12" become 3L and 12L, while a key such as "run"
                // fails toLongOrNull and is dropped. A null map stays null rather than becoming
                // empty.
                if (it.key.toLongOrNull() != null) {
                    // Different strings can parse to the same number, such as "7" and "07"; toMap
                    // then keeps whichever entry comes later.
                    it.key.toLong() to it.value
                } else {
                    // Returning null is what makes mapNotNull skip this entry.
                    null
                }
            }?.toMap(),
            checkinCounter = data.checkinCounter ?: 0,
            lastPhotoCheckinTimestamp = data.lastPhotoCheckinTimestamp,
            checkinPhotoUrl = data.checkinPhotoUrl,
            settings = data.settings?.let {
                // A Settings object is built only when the stored settings exist; otherwise the
                // User gets null settings rather than a default.
                Settings(
                    appearOnSuggestedFriends = it.appearOnSuggestedFriends,
                    appearOnUserSearch = it.appearOnUserSearch,
                )
            },
            checkInType = when (data.publicCheckin) {
                // publicCheckin is a nullable Boolean, so false gives Private, true gives Public,
                // and a missing value falls to Undefined.
                false -> CheckInType.Private
                true -> CheckInType.Public
                else -> CheckInType.Undefined
            },
            checkinSessionId = data.checkinSessionId,
            commentCount = data.commentCount,
            latestComment = data.latestComment,
            latestCommentTimestamp = data.latestCommentTimestamp,
            latestCommentDisplayName = data.latestCommentDisplayName,
            taggedFriends = JsonToTaggedFriends.map(data.taggedFriends),
            os = data.os,
            build = data.build,
        )
    }
}
