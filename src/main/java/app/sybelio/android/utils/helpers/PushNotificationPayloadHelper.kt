/*
 * Builds the key-value payload maps for two kinds of push: a check-in sent from a user to a
 * friend, and a friend request. Both payloads reach the recipient through its self topic from
 * TopicHelper, set title, body and type, and use putNotificationCenterFields for the sender and
 * receiver fields. Each call returns a new read-only map from buildMap, in which a later put of
 * the same key replaces an earlier one.
 */
package app.sybelio.android.utils.helpers

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.User
import app.sybelio.android.model.remote_config.RemoteConfig
import com.google.android.gms.maps.model.LatLng

object PushNotificationPayloadHelper {

    /**
     * The friend is only the recipient: their userNameId chooses the topic and their id becomes
     * receiverUserId, while every other field describes the sender.
     */
    fun createCheckInPayload(
        remoteConfig: RemoteConfig,
        user: User,
        friend: User,
        type: ActivityType,
        lng: LatLng?,
        title: String,
        body: String,
        cheersText: String,
        stayText: String,
        customText: String,
        checkInId: String,
        groupId: String?,
    ): Map<String, Any> {
        return buildMap {
            put("userNameId", user.userNameId)
            put("displayName", user.displayName)
            // Coordinates are sent as strings and only when a location is given; otherwise the
            // payload has no latitude or longitude keys.
            if (lng != null) {
                put("latitude", lng.latitude.toString())
                put("longitude", lng.longitude.toString())
            }
            put("drinkId", type.id.toString())
            put("drinkImageName", type.imageName)
            put("cheersText", cheersText)
            put("stayText", stayText)
            put("customText", customText)
            user.snapchatBitmojiUrl?.let { put("snapchatBitmojiUrl", it) }
            user.snapchatSelfieUrl?.let { put("snapchatSelfieUrl", it) }
            user.avatarUrl?.let { put("senderProfileUrl", it) }
            groupId?.let { put("groupId", it) }
            // Delivery is per recipient: the friend's self topic, as TopicHelper builds it.
            put("topic", TopicHelper.getSelfTopic(friend.userNameId, remoteConfig.isNewPushMethodEnabled))
            put("title", title)
            put("body", body)
            put("checkinId", checkInId)
            put("apsCategory", "LOCATION")
            // Unlike the string fields, apsMutableContent and badge go in as a Boolean and an Int.
            put("apsMutableContent", true)
            put("badge", 1)
            putNotificationCenterFields(this, user, friend)
            put("type", PushType.CheckIn.type)
        }
    }

    fun createFriendRequestPayload(
        remoteConfig: RemoteConfig,
        user: User,
        potentialFriend: User,
        pushType: PushType
    ): Map<String, Any> {
        return buildMap {
            // Title and body come from remote config strings, with the sender's display name
            // passed paired with the "[username]" placeholder.
            val title = remoteConfig.getString("friend_request_received_push_title", args = *arrayOf("[username]" to user.displayName))
            val body = remoteConfig.getString("friend_request_received_push_message", args = *arrayOf("[username]" to user.displayName))
            put("topic", TopicHelper.getSelfTopic(potentialFriend.userNameId, remoteConfig.isNewPushMethodEnabled))
            put("title", title)
            put("body", body)
            putNotificationCenterFields(this, user, potentialFriend)
            put("type", pushType.type)
        }
    }

    /**
     * Takes the builder map as MutableMap<String, in Any> so both payload builders can pass it in;
     * the avatar and Snapchat URLs are added only when they are neither null nor empty.
     */
    fun putNotificationCenterFields(map: MutableMap<String, in Any>, user: User, potentialFriend: User) = with(map) {
        put("receiverUserId", potentialFriend.id)
        put("senderUserId", user.id)
        put("senderUserNameId", user.userNameId)
        put("senderDisplayName", user.displayName)
        val snapchatBitmojiUrl = user.snapchatBitmojiUrl
        if (!snapchatBitmojiUrl.isNullOrEmpty()) {
            put("snapchatBitmojiUrl", snapchatBitmojiUrl)
        }
        val snapchatSelfieUrl = user.snapchatSelfieUrl
        if (!snapchatSelfieUrl.isNullOrEmpty()) {
            put("snapchatSelfieUrl", snapchatSelfieUrl)
        }
        val senderProfileUrl = user.avatarUrl
        if (!senderProfileUrl.isNullOrEmpty()) {
            put("senderProfileUrl", senderProfileUrl)
        }
    }
}
