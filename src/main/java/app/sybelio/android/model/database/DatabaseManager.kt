package app.sybelio.android.model.database

import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.Chat
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInStatistics
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.Comment
import app.sybelio.android.entity.CommentSettings
import app.sybelio.android.entity.Contact
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.GroupMessage
import app.sybelio.android.entity.Like
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.LocationHistoryResult
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.Message
import app.sybelio.android.entity.NotificationCenter
import app.sybelio.android.entity.NotificationCenterResult
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.SnapchatUser
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User

import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp

import kotlinx.coroutines.flow.Flow

interface DatabaseManager {

    /**
     * Subscribe listener for changes in user info by provided userId.
     * @param userId - Identifier of user.
     * @return [Flow] of [User] with actual user info.
     */
    suspend fun subscribeOnUserUpdates(userId: String): Flow<User>

    /**
     * Find users by user name ID.
     * @param userNameId - User name ID to search for.
     * @return [List] of [User] with relevant users.
     */
    suspend fun searchByUsername(userNameId: String): List<User>

    /**
     * Set ghost mode flag of user.
     * @param userId - Identifier of user.
     * @param isOn - Whether ghost mode is on.
     */
    suspend fun setGhostModeIsOn(userId: String, isOn: Boolean)

    /**
     * Set flag whether user appears in suggested friends.
     * @param userId - Identifier of user.
     * @param appear - Whether user appears in suggested friends.
     */
    suspend fun setAppearSuggestedFriends(userId: String, appear: Boolean)

    /**
     * Set flag whether user appears in user search.
     * @param userId - Identifier of user.
     * @param appear - Whether user appears in user search.
     */
    suspend fun setAppearUserSearch(userId: String, appear: Boolean)

    /**
     * Set displayName in user data.
     * @param userId - Identifier of user.
     * @param displayName - New display name of user.
     */
    suspend fun setDisplayName(userId: String, displayName: String)

    /**
     * Set avatar info in user data.
     * @param userId - Identifier of user.
     * @param url - Avatar URL.
     * @param source - Avatar source.
     */
    suspend fun setAvatar(userId: String, url: String?, source: AvatarSource)

    /**
     * Set selfie URL in user data.
     * @param userId - Identifier of user.
     * @param selfieUrl - Selfie URL.
     */
    suspend fun setSelfieUrl(userId: String, selfieUrl: String)

    /**
     * Update build version in user data.
     * @param userId - Identifier of user.
     * @param build - Build version.
     */
    suspend fun updateBuild(userId: String, build: Int)

    /**
     * Set locale of user.
     * @param userId - Identifier of user.
     * @param locale - User language locale.
     */
    suspend fun setUserLocale(userId: String, locale: String)

    /**
     * Set custom activity name in user info.
     * @param forUser - An instance of [User] where we will set activity names.
     * @param customActivityNames - A map of names to set.
     */
    suspend fun setCustomActivityNames(
        forUser: User,
        customActivityNames: Map<String, Any>
    )

    /**
     * Switch notification mode for friend.
     * @param userId - Identifier of user.
     * @param friendUid - UID of friend.
     */
    suspend fun updateFriendNotificationOn(userId: String, friendUid: String?)

    /**
     * Switch notification mode for friend.
     * @param userId - Identifier of user.
     * @param friendUid - UID of friend.
     */
    suspend fun updateFriendNotificationOff(userId: String, friendUid: String?)

    /**
     * Indicates if the username is set in the user's information.
     * @param userId - Identifier of user.
     * @return [Boolean] flag about user has display name or not.
     */
    suspend fun isNameSet(userId: String): Boolean

    /**
     * Indicates if the avatar is set in the user's information.
     * @param userId - Identifier of user.
     * @return [Boolean] flag about user has avatar or not.
     */
    suspend fun isAvatarSet(userId: String): Boolean

    /**
     * Skip upload avatar in user data.
     * @param userId - Identifier of user.
     */
    suspend fun skipUploadAvatar(userId: String)

    /**
     * Method for setting checkin options
     * @param userId - the identifier of the user to set checkin options for
     * @param checkInType - the type of checkin
     */
    suspend fun setCheckInMapOptions(userId: String, checkInType: CheckInType)

    /**
     * Set Snapchat user info in app user info.
     * @param userId - Identifier of user.
     * @param snapchatUser - Instance of user Snachat user info.
     * @param lang - User language locale.
     */
    suspend fun setUserDataBySnapchat(
        userId: String,
        snapchatUser: SnapchatUser,
        lang: String
    )

    /**
     * Fetch user info by provided userId.
     * @param userId - Identifier of user.
     * @return Instance of [User] with actual user info.
     */
    suspend fun fetchUser(userId: String): User

    /**
     * Fetch user info by provided user name ID.
     * @param userNameId - User name ID of user.
     * @return Instance of [User] with actual user info.
     */
    suspend fun fetchUserByUserNameId(userNameId: String): User

    /**
     * Check in to activity type
     * @param user - Instance of user for check in.
     * @param type - Type of check in
     * @param visibility - "public", "friends" and/or group IDs the check in is visible for
     * @param location - Location where user was
     * @param locationText - Location as text
     * @param lang - User language locale
     * @param pushMessage - Check in push text
     * @param cheersText - Default cheers reply text
     * @param stayText - Default stay reply text
     * @param customText - Default custom reply text
     * @param caption - Check in caption
     * @param mediaData - Media files
     * @param taggedFriends - List of tagged friends
     * @param friends - List of friends
     * @param hideLocation - Is check in location hidden
     */
    suspend fun checkIn(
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
    ): String

    /**
     * Check out of current check in.
     * @param user - Instance of user for check out.
     */
    suspend fun checkOut(user: User)

    /**
     * Fetch users for using data in suggestions feed.
     * @param userIds - User IDs.
     */
    suspend fun fetchSuggestionFriends(userIds: List<String>): List<User>

    /**
     * Fetch list of uids user contacts.
     * @return List of [Contact] user contacts with extra info: display name and user name ID.
     */
    suspend fun fetchContacts(): List<Contact>

    /**
     * Fetch user name ID.
     * @param userId - User ID to find.
     * @return String with found user name ID or empty string is nothing found.
     */
    suspend fun fetchUserNameId(userId: String): String

    /**
     * Fetch user friends uids by provided user uid.
     * @param userId - Identifier of user.
     * @return List of user friends uids.
     */
    suspend fun fetchUserFriendsIds(userId: String): List<String>

    /**
     * Set suggestion handle action.
     * @param userId - Identifier of user that handles the suggestion.
     * @param user - Instance of the suggested [User].
     * @param suggestionAction - Action with current suggestion.
     */
    suspend fun handleSuggestion(
        userId: String,
        user: User,
        suggestionAction: SuggestionAction
    )

    /**
     * Create a chat between two users.
     * @param userId - Identifier of first chat user.
     * @param otherUserId - Identifier of second chat user.
     * @return Instance of [Chat] entity.
     */
    suspend fun createChat(userId: String, otherUserId: String): Chat

    /**
     * Sends a message to the chat.
     * @param chatId - Identifier of chat.
     * @param senderId - Identifier of user that sent message.
     * @param otherMemberId - Identifier of user that receive message.
     * @param message - Message text.
     */
    suspend fun sendMessage(
        chatId: String,
        senderId: String,
        otherMemberId: String,
        message: String
    )

    /**
     * Marks that the messages have been read by the recipient.
     * @param chatId - Identifier of chat in the reader's chat metadata (the other member's id).
     * @param userId - Identifier of user that read the messages.
     */
    suspend fun readMessage(chatId: String, userId: String)

    /**
     * Fetch user chat data.
     * @param userId - Identifier of first chat user.
     * @param otherUserId - Identifier of second chat user.
     * @return Instance of [Chat] entity.
     */
    suspend fun fetchChat(userId: String, otherUserId: String): Chat?

    /**
     * Fetch chat messages.
     * @param chatId - Identifier of chat.
     * @param count - Count of messages to load.
     * @param lastTimestamp - Timestamp of the last loaded message. If provided, messages will be fetched after this timestamp.
     * @return List of [Message] entities.
     */
    suspend fun fetchMessages(
        chatId: String,
        count: Long,
        lastTimestamp: Timestamp?
    ): List<Message>

    /**
     * Subscribe listener for messages changes.
     * @param chatId - Chat ID to observe on changes.
     * @return [Flow] of [Message] with actual chat info.
     */
    suspend fun subscribeOnNewMessages(
        chatId: String,
    ): Flow<Message>

    /**
     * Subscribe listener for new suggested feeds that the user has moved from the request.
     * @param userId - User identifier to find suggestions for.
     * @return [Flow] of [List] of [Suggestion] which are contains list with suggestions data.
     */
    suspend fun subscribeOnHandledSuggestions(
        userId: String,
    ): Flow<List<Suggestion>>

    /**
     * Subscribe listener for chats metadatas changes.
     * @param aboutUserId - User identifier to which the chats belong.
     * @return [Flow] of [ChatMetadata] which are contains chat metadatas.
     */
    suspend fun subscribeOnChatsMetadata(aboutUserId: String): Flow<List<ChatMetadata>>

    /**
     * Find list of groups by their UIDs.
     * @param uids - List of group UIDs to find.
     */
    suspend fun fetchGroups(uids: List<String>): List<Group>

    /**
     * Find group by UID and return it with members.
     * @param groupUid - Group UID to find.
     */
    suspend fun fetchGroup(groupUid: String): Group

    /**
     * Subscribe to create/updates for specified list of groups.
     * @param uids - List of group UIDs to find.
     */
    suspend fun subscribeOnGroups(uids: List<String>): Flow<Group>

    /**
     * Join user to group with groupUid.
     * @param groupUid - Identifier of group that should user join.
     * @param userUid - Identifier of user that should be joined to group.
     */
    suspend fun joinGroup(groupUid: String, userUid: String)

    /**
     * Leave user from group with groupUid.
     * @param groupUid - Identifier of group that user should leave.
     * @param userUid - Identifier of user that should leave group.
     */
    suspend fun leaveGroup(groupUid: String, userUid: String)

    /**
     * Add new message to list of group messages.
     * @param groupUid - Identifier of group to which the message is added.
     * @param messageAuthor - Instance of user that sent message.
     * @param messageText - Message text.
     */
    suspend fun sendGroupMessage(
        groupUid: String,
        messageAuthor: User,
        messageText: String,
    )

    /**
     * Fetch list of group messages by group UID.
     * @param uid - Group UID to find.
     * @param count - Count of messages to fetch
     * @return List of [GroupMessage] group messages.
     */
    suspend fun fetchGroupMessages(
        uid: String,
        count: Long
    ): List<GroupMessage>

    /**
     * Subscribe listener for new group messages.
     * @param groupUid - Group UID to observe on messages.
     * @return [Flow] of [GroupMessage] with actual chat info.
     */
    suspend fun subscribeOnGroupMessages(
        groupUid: String,
    ): Flow<GroupMessage>

    /**
     * Subscribe listener for preferences changes.
     * @param userId - User identifier.
     * @return [Flow] of [Preferences] as preference data.
     */
    suspend fun subscribeOnPreferences(userId: String): Flow<Preferences>

    /**
     * Subscribe listener for location history updates by userId and visibility entry.
     * @param userId - Identifier of user.
     * @param visibleFor - Visibility entry the location history must contain, or null for all.
     * @return [Flow] of [LocationHistory] with actual location info.
     */
    suspend fun subscribeOnLocationHistoryUpdates(
        userId: String,
        visibleFor: String?
    ): Flow<LocationHistory>

    /**
     * Fetch list of location history of user.
     * @param userId - Identifier of user whose location history is fetched.
     * @param visibleFor - Visibility entry the location history must contain ("public", a group ID), or null for all.
     * @param limit - Count of location history objects to fetch.
     * @param lastLoadedFetchTime - Last loaded fetch time location to start load data after it.
     * @return [LocationHistoryResult] with fetched location history.
     */
    suspend fun fetchLocationHistory(
        userId: String,
        visibleFor: String?,
        limit: Long,
        lastLoadedFetchTime: Timestamp?,
    ): LocationHistoryResult

    /**
     * Delete check in location history
     * @param user - Owner of location history
     * @param locationHistory - Location history to delete
     */
    suspend fun deleteLocationHistory(user: User, locationHistory: LocationHistory)

    /**
     * Fetch list of location history in the feed.
     * @param userId - Identifier of user.
     * @param limit - Count of location history objects to fetch.
     * @param lastLoadedFetchTime - Last loaded fetch time location to start load data after it.
     * @return [List] of [LocationHistory] with actual location info.
     */
    suspend fun fetchFeed(
        userId: String,
        limit: Long,
        lastLoadedFetchTime: Timestamp?,
    ): List<LocationHistory>

    /**
     * Fetch feed item.
     * @param userId - Identifier of user.
     * @param locationHistoryId - ID of location history object.
     * @return [LocationHistory] with actual location info.
     */
    suspend fun fetchFeed(
        userId: String,
        locationHistoryId: String,
    ): LocationHistory

    /**
     * Subscribe on location history updates in the feed.
     * @param userId - Identifier of user.
     * @return [Flow] of [LocationHistory] with actual location info.
     */
    suspend fun subscribeOnFeedUpdates(
        userId: String
    ): Flow<LocationHistory>

    /**
     * Subscribe on location history updates in the feed.
     * @param locationHistory - Location history object to update.
     * @return [Flow] of [LocationHistory] with actual location info.
     */
    suspend fun subscribeOnFeedUpdates(
        locationHistory: LocationHistory
    ): Flow<LocationHistory>

    /**
     * Like event on check in.
     * @param user - Instance of user.
     * @param locationHistory - Updated location history
     */
    suspend fun like(user: User, locationHistory: LocationHistory)

    /**
     * Fetch user likes
     * @param locationHistory - Location history present fetch likes
     */
    suspend fun fetchLikes(locationHistory: LocationHistory): List<Like>

    /**
     * Comment event on check in.
     * @param comment - Instance of comment.
     * @param locationHistory - Updated location history
     */
    suspend fun sendComment(comment: Comment, locationHistory: LocationHistory)

    /**
     * Fetch user comments
     * @param locationHistory - Location history present fetch comments
     * @param limit - Count of comments object to fetch.
     */
    suspend fun fetchComments(
        locationHistory: LocationHistory,
        limit: Long,
    ): List<Comment>

    /**
     * Unmute comment notifications for specified user.
     * @param locationHistory - Location history object whose comment notifications are unmuted.
     * @param userNameId - User name ID of user.
     */
    suspend fun unmuteCommentNotifications(locationHistory: LocationHistory, userNameId: String)

    /**
     * Mute comment notifications for specified user.
     * @param locationHistory - Location history object whose comment notifications are muted.
     * @param userNameId - User name ID of user.
     */
    suspend fun muteCommentNotifications(locationHistory: LocationHistory, userNameId: String)

    /**
     * Subscribe on new location history comments
     * @param locationHistory - Location history object where we should subscribe on new comments.
     * @return [Flow] of [Comment] with actual comment info.
     */
    suspend fun subscribeOnNewComments(locationHistory: LocationHistory): Flow<Comment>

    /**
     * Subscribe on comment settings of location history for user.
     * @param locationHistory - Location history object the settings belong to.
     * @param userId - Identifier of user.
     * @return [Flow] of [CommentSettings] with actual settings.
     */
    suspend fun subscribeOnCommentSettings(
        locationHistory: LocationHistory,
        userId: String
    ): Flow<CommentSettings>

    /**
     * Set notification badge value in user data.
     * @param userId - Identifier of user.
     * @param value - Notification badge value.
     */
    suspend fun updateNotificationBadgeValue(userId: String, value: Int)

    /**
     * Fetch user Notification Center.
     * @param userId - Identifier of user that receive message.
     * @param limit - Count of notification objects to fetch.
     * @param lastLoadedFetchTime - Last loaded fetch time location to start load data after it.
     * @return [NotificationCenterResult] with fetched notifications.
     */
    suspend fun fetchNotificationCenter(
        userId: String,
        limit: Long,
        lastLoadedFetchTime: Timestamp?,
    ): NotificationCenterResult

    /**
     * Mute group with provided groupUid.
     * @param groupUid - Identifier of group that will be muted.
     * @param userUid - Identifier of user that mutes the group.
     */
    suspend fun muteGroup(groupUid: String, userUid: String)

    /**
     * Unmute group with provided groupUid.
     * @param groupUid - Identifier of group that will be unmuted.
     * @param userUid - Identifier of user that unmutes the group.
     */
    suspend fun unmuteGroup(groupUid: String, userUid: String)

    /**
     * Add new selected groups IDs to the user.
     * @param userId - User ID to whom we add selected groups IDs.
     * @param groups - List of selected group IDs.
     */
    suspend fun updatePreselectedGroupIds(userId: String, groups: List<String>)

    /**
     * Add new selected friends IDs to the user.
     * @param userId - User ID to whom we add selected friends IDs.
     * @param taggedFriendUids - List of selected friend IDs.
     */
    suspend fun updateTaggedFriendUids(userId: String, taggedFriendUids: List<String>)

    /**
     * Subscribe on list of Friend Requests. Used to get list of requests.
     * @param userId - Current user identification.
     * @return Flow object that emits new value when Firebase posts new data.
     */
    suspend fun subscribeOnOpenFriendRequests(userId: String): Flow<List<User>>

    /**
     * Subscribe on list of Sent Friend Requests. Used to get list of sent requests.
     * @param userId - Current user identification.
     * @return Flow object that emits new value when Firebase posts new data.
     */
    suspend fun subscribeOnSentFriendRequests(userId: String): Flow<List<User>>

    /**
     * Subscribe on leaderboard and statistics for leaderboard screen.
     * @param userId - Current user identification.
     * @return Flow object that emits new value when Firebase posts new data.
     */
    suspend fun subscribeOnStatistics(userId: String): Flow<CheckInStatistics>

    /**
     * Subscribe on list of user existing friends.
     * @param userId - Current user identification.
     * @return Flow object that emits new value when Firebase posts new data.
     */
    suspend fun subscribeOnFriends(userId: String): Flow<List<User>>

    /**
     * Subscribe listener for changes user notification center.
     * @param userId - Identifier of user that receive notification.
     * @return [Flow] of [NotificationCenter].
     */
    suspend fun subscribeOnNotificationCenterUpdates(
        userId: String
    ): Flow<NotificationCenter>

    /**
     * Subscribe on stories of user
     * @param userId - UID of User to get stories
     * @param lastStoryFetchTimestamp - timestamp of last story, to fetch stories after this timestamp
     */
    suspend fun subscribeOnUserStories(
        userId: String,
        lastStoryFetchTimestamp: Timestamp?
    ): Flow<List<LocationHistory>>

    /**
     * Update that story with 'storyId' is viewed by user with 'userId' at 'seenAt' timestamp
     * @param userId - UID of user who viewed story
     * @param storyId - UID of story which was viewed
     * @param seenAt - timestamp of viewing this story
     */
    suspend fun seeStory(userId: String, storyId: String, seenAt: Timestamp)

    /**
     * Delete story with 'storyId'
     * @param userId - UID of user who created story
     * @param storyId - UID of story which should to delete
     */
    suspend fun deleteStory(userId: String, storyId: String)
}
