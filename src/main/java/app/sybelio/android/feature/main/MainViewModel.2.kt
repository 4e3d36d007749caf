package app.sybelio.android.feature.main

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import app.sybelio.android.R
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.ChatMetadata
import app.sybelio.android.entity.CheckInType
import app.sybelio.android.entity.ForceInviteSettings
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.InviteLink
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.ShareTarget
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.Suggestion
import app.sybelio.android.entity.SuggestionAction
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.ActionItem
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.list_item.DescriptionItem
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.ProfileOptionItem
import app.sybelio.android.entity.list_item.SocialMediaItem
import app.sybelio.android.entity.list_item.StatisticItem
import app.sybelio.android.entity.list_item.SubtitleItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.repository.auth.AuthRepository
import app.sybelio.android.repository.chat.ChatRepository
import app.sybelio.android.repository.check_in.CheckInRepository
import app.sybelio.android.repository.dynamic_link.DynamicLinkRepository
import app.sybelio.android.repository.feed.FeedRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.group.GroupRepository
import app.sybelio.android.repository.location.LocationRepository
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.notification.NotificationRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.snapchat.SnapchatRepository
import app.sybelio.android.repository.statistics.StatisticsRepository
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.isAppInstalled
import app.sybelio.android.utils.extensions.locationInText
import app.sybelio.android.utils.helpers.PushNotificationPayloadHelper
import app.sybelio.android.utils.lib.Event
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.zxing.datamatrix.encoder.EdifactEncoder
import com.soltevia.adapter.ListItem
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.dsl.isMuted

class MainViewModel(applicationContext: Application,
                    val authRepository: AuthRepository,
                    val locationRepository: LocationRepository,
                    val notificationRepository: NotificationRepository,
                    val chatRepository: ChatRepository,
                    val dynamicLinkRepository: DynamicLinkRepository,
                    val friendRepository: FriendRepository,
                    val resourceRepository: ResourceRepository,
                    val checkInRepository: CheckInRepository,
                    val settingsRepository: SettingsRepository,
                    val profileRepository: ProfileRepository,
                    val statisticsRepository: StatisticsRepository,
                    val locationHistoryRepository: LocationHistoryRepository,
                    val groupRepository: GroupRepository,
                    val snapchatRepository: SnapchatRepository,
                    val feedRepository: FeedRepository) : BaseViewModel(applicationContext) {

    val photoSettings by lazy { remoteConfig.photoSettings }

    val markersLD = MutableLiveData<List<MapMarker>>()
    val currentLocationLD = MutableLiveData<LatLng>()
    val toastLD = MutableLiveData<String>()
    val pageLD = MutableLiveData<Page>()
    val openLinkLD = MutableLiveData<Pair<String, String>>()
    val installAppLD = MutableLiveData<String>()
    val rateAppLD = MutableLiveData<Boolean>()

    val todayStatisticsLD = MutableLiveData<List<StatisticItem>>()
    val allTimeStatisticsLD = MutableLiveData<List<StatisticItem>>()
    val activityTypeItemsLD = MutableLiveData<List<ListItem>>()
    val fastCheckInItemsLD = MutableLiveData<List<ActivityTypeItem.Data>>()
    val copyLinkLD = MutableLiveData<String>()
    val shareLinkLD = MutableLiveData<String>()
    val whatsAppLinkLD = MutableLiveData<String>()

    val feedLD = MutableLiveData<List<ListItem>>()
    val chatsLD = MutableLiveData<List<ListItem>>()
    val friendRequestHandledLD = MutableLiveData<Boolean>()
    val friendProfileLD = MutableLiveData<User>()
    val publicProfileLD = MutableLiveData<User>()
    val openRequestLD = MutableLiveData<User?>()
    val socialMediaItemLD = MutableLiveData<SocialMediaItem>()
    val storyLD = MutableLiveData<User>()
    val refreshFeedAvailableLD = MutableLiveData<Boolean>()
    val publicPreviewLD = MutableLiveData<Pair<User, PublicPreview>>()
    val checkInLD = MutableLiveData<Boolean>()
    val checkOutLD = MutableLiveData<User>()
    val chatLD = MutableLiveData<Pair<User, String>>()
    val likeLD = MutableLiveData<LocationHistory>()
    val commentsLD = MutableLiveData<LocationHistory>()
    val groupLD = MutableLiveData<Group>()
    val userLD = MutableLiveData<User>()
    val unreadChatsCountLD = MutableLiveData<Int>()
    val openFriendRequestsCountLD = MutableLiveData<Int>()
    val checkInOptionsLD = MutableLiveData<User>()
    val nonCheckInOptionsLD = MutableLiveData<User>()
    val directionLD = MutableLiveData<Pair<LatLng, LatLng>>()
    val friendZoomLD = MutableLiveData<MapMarker>()
    val forceSnapchatInviteLD = MutableLiveData<ForceInviteSettings.Snapchat>()
    val forceNonSnapchatInviteLD = MutableLiveData<ForceInviteSettings.NonSnapchat>()
    val friendRequestSentLD = MutableLiveData<User>()
    val suggestedFriendsLD = MutableLiveData<List<ListItem>>()
    /**
     * Exposes the same list unchanged as read-only LiveData.
     */
    val suggestedFriendsWithTitleLD: LiveData<List<ListItem>> = Transformations.map(suggestedFriendsLD) { it }
    val friendsLD = MutableLiveData<List<ListItem>>()
    val publicCheckInLD = MutableLiveData<User>()
    val publicCheckInMarkersLD = MutableLiveData<List<MapMarker>>()
    val userPreferencesLD = MutableLiveData<Preferences>()
    val feedChannelsLD = MutableLiveData<List<ListItem>>()
    val sharingGroupsLD = MutableLiveData<List<ListItem>>()
    val sharingFriendsLD = MutableLiveData<List<ListItem>>()
    val sharingGroupsTitleLD = MutableLiveData<String>()
    val sharingFriendsTitleLD = MutableLiveData<String>()
    val currentFeedGroupLD = MutableLiveData<Group>()
    /**
     * "friends" is the same id that check-in pushes treat as sharing with all friends.
     */
    var currentGroupId: String? = "friends"
    val checkInAnimationLD = MutableLiveData<Event<String>>()
    val onAfterRemoveFriendLD = MutableLiveData<Event<User>>()
    val refreshedFeedLD = MutableLiveData<Event<Boolean>>()
    val inviteLinkSentLD = MutableLiveData<Event<InviteLink>>()
    val leaveGroupLD = MutableLiveData<Event<Group>>()
    val friendPushLD = MutableLiveData<Event<Pair<String, User>>>()
    val userZoomLD = MutableLiveData<Event<Unit>>()
    val feedScrollLD = MutableLiveData<Event<Unit>>()
    val chatsScrollLD = MutableLiveData<Event<Unit>>()
    val onAccountDeletedLD = MutableLiveData<Event<Unit>>()
    val onLogoutLD = MutableLiveData<Event<Unit>>()
    val checkInDeletedLD = MutableLiveData<Event<Unit>>()

    /**
     * This stays null until getDrinkSessionSeconds first reads it from settings.
     */
    private var drinkSessionSeconds: Long? = null
    var activityType: ActivityType? = null
    var checkInPhotoFile: File? = null
    var userPreferences: Preferences? = null
    var timer: Timer? = null
    var precision: Precision? = null
    var location: LatLng? = null
    var checkInProgress = false

    /**
     * Copy-on-write lists let one coroutine iterate while another replaces the contents without
     * throwing.
     */
    val feed = CopyOnWriteArrayList<LocationHistory>()
    val friends = CopyOnWriteArrayList<User>()
    val friendIds = mutableListOf<String>()
    val friendRequestIds = mutableListOf<String>()
    val openFriendRequests = mutableListOf<User>()
    val sentFriendRequests = mutableListOf<User>()
    val handledSuggestions = mutableListOf<Suggestion>()
    val lastSuggestedFriends = mutableListOf<User>()
    val lastSuggestedFriendsIds = mutableListOf<String>()
    val groups = CopyOnWriteArrayList<Group>()
    val chatsMetadata = CopyOnWriteArrayList<ChatMetadata>()

    var feedJob: Job? = null
    var groupsUpdatesJob: Job? = null
    var locationUpdatesJob: Job? = null

    val publicCheckInMapIsOnLD = MutableLiveData<CheckInType>().apply { value = CheckInType.Undefined }

    /**
     * The main screen is marked alive here and marked not alive in onCleared. subscribeOnClicks5
     * runs on the scope's default dispatcher, not IO.
     */
    init {
        settingsRepository.setMainScreenAlive(true)
        launch(Dispatchers.IO) { subscribeOnNotifications() }
        launch(Dispatchers.IO) { subscribeOnUpdates() }

        launch(Dispatchers.IO) { subscribeOnClicks1() }
        launch(Dispatchers.IO) { subscribeOnClicks2() }
        launch(Dispatchers.IO) { subscribeOnClicks3() }
        launch(Dispatchers.IO) { subscribeOnClicks4() }
        launch { subscribeOnClicks5() }
        launch(Dispatchers.IO) { subscribeOnClicks6() }
        launch(Dispatchers.IO) { subscribeOnClicks7() }
        launch(Dispatchers.IO) { subscribeOnClicks8() }
        launch(Dispatchers.IO) { subscribeOnClicks9() }
        launch(Dispatchers.IO) { subscribeOnClicks10() }
        launch(Dispatchers.IO) { subscribeOnClicks11() }
        launch(Dispatchers.IO) { subscribeOnClicks12() }
        launch(Dispatchers.IO) { subscribeOnClicks13() }
        launch(Dispatchers.IO) { subscribeOnClicks14() }
        launch(Dispatchers.IO) { subscribeOnClicks15() }
        launch(Dispatchers.IO) { subscribeOnClicks16() }
        launch(Dispatchers.IO) { subscribeOnClicks17() }
        launch(Dispatchers.IO) { subscribeOnClicks18() }
        launch(Dispatchers.IO) { subscribeOnClicks19() }
        launch(Dispatchers.IO) { subscribeOnClicks20() }
        launch(Dispatchers.IO) { subscribeOnClicks21() }
        launch(Dispatchers.IO) { subscribeOnClicks22() }
        launch(Dispatchers.IO) { subscribeOnClicks23() }
        launch(Dispatchers.IO) { subscribeOnClicks24() }
        launch(Dispatchers.IO) { subscribeOnClicks25() }
        launch(Dispatchers.IO) { subscribeOnClicks26() }
        launch(Dispatchers.IO) { subscribeOnClicks27() }
        launch(Dispatchers.IO) { subscribeOnClicks28() }
        launch(Dispatchers.IO) { subscribeOnClicks29() }
        launch(Dispatchers.IO) { subscribeOnClicks30() }

        launch { logFriendsCount() }
        launch { checkForceInvite() }

        // Loads the feed once at start without clearing what is shown.
        invalidateFeed(false)
    }

    private suspend fun createCheckinPushPayload(
        checkInId: String,
        activityType: ActivityType,
        location: LatLng,
        photo: String,
        bitmojiUrl: String,
        selfieUrl: String,
        sharingToGroupsIds: List<String?>,
        isGhostMode: Boolean,
    ): List<Any> {
        val self = userLD.value ?: profileRepository.fetchUser()
        val text = createPushText(activityType)
        // In ghost mode the push body uses a configured text instead of the check-in location.
        val locationText = if (isGhostMode) {
            remoteConfig.getString("ghost_mode_push_body")
        } else {
            "📍 ${applicationContext.locationInText(location)}"
        }

        val payloads = mutableListOf<Any>()
        // A "friends" target sends one payload to every non-muted friend tagged "friends" and
        // ignores any other ids in the list. Otherwise a friend gets a payload only through a
        // group they belong to. An empty list or a friend with null memberInGroups yields nothing.
        if (sharingToGroupsIds.contains("friends")) {
            friends.filter { it.isMuted(self).not() }.forEach {
                payloads.add(
                    PushNotificationPayloadHelper.createCheckInPayload(
                        self,
                        it,
                        activityType,
                        location,
                        text,
                        locationText,
                        photo,
                        bitmojiUrl,
                        selfieUrl,
                        checkInId,
                        "friends",
                    )
                )
            }
        } else {
            friends.filter {
                (sharingToGroupsIds.isNotEmpty() && sharingToGroupsIds.any { groupId -> it.memberInGroups?.contains(groupId) == true }) && it.isMuted(self).not()
            }.forEach {
                // Each friend gets one payload even if they are in several targeted groups. The
                // group used is the first match in sharingToGroupsIds order. For example, targets
                // [g1, g2] and a friend in g2 and g1 gives g1.
                val matchingGroupId = sharingToGroupsIds.firstOrNull { groupId ->
                    it.memberInGroups?.contains(groupId) == true
                }
                payloads.add(
                    PushNotificationPayloadHelper.createCheckInPayload(
                        self,
                        it,
                        activityType,
                        location,
                        text,
                        locationText,
                        photo,
                        bitmojiUrl,
                        selfieUrl,
                        checkInId,
                        matchingGroupId,
                    )
                )
            }
        }

        return payloads
    }

    private suspend fun createTaggedFriendsPayload(
        taggedFriends: List<User>,
        checkInId: String,
    ): List<Map<String, Any>> {
        val self = userLD.value ?: profileRepository.fetchUser()
        return taggedFriends.map {
            // Title and body are read once per tagged friend. "[name]" in the body becomes the
            // sender's display name. The topic "self_<userNameId>" addresses the tagged user, not
            // the sender.
            val title = remoteConfig.getString("you_got_tagged_push_title")
            val body = remoteConfig.getString("you_got_tagged_push_body", "[name]" to self.displayName)
            val payloadMap: MutableMap<String, Any> = mutableMapOf()
            // Image fields are added only when the sender has them, so absent ones are left out of
            // the map.
            self.snapchatBitmojiUrl?.let { payloadMap["snapchatBitmojiUrl"] = it }
            self.snapchatSelfieUrl?.let { payloadMap["snapchatSelfieUrl"] = it }
            self.avatarUrl?.let { payloadMap["senderProfileUrl"] = it }
            payloadMap["type"] = PushType.Tag.type
            payloadMap["topic"] = "self_${it.userNameId}"
            payloadMap["title"] = title
            payloadMap["checkinId"] = checkInId
            payloadMap["body"] = body
            payloadMap["apsCategory"] = "MESSAGE"
            payloadMap["badge"] = 0
            PushNotificationPayloadHelper.putNotificationCenterFields(payloadMap, self, it)
            payloadMap.toMap()
        }
    }

    /**
     * The section order is fixed: open requests, feed, suggestions, sent requests, onboarding
     * text, add-friend button, then Snapchat. Suggestions are read from suggestedFriendsLD, so
     * that value must be set before this runs.
     */
    private suspend fun fetchFeed(): List<ListItem> {
        val self = userLD.value ?: withContext(Dispatchers.IO) { profileRepository.fetchUser() }
        // This writes the resolved activity type onto the user object itself. The result is null
        // until activity type items have loaded.
        self.activityType = findActivityType(self)

        val items = mutableListOf<ListItem>()
        if (openFriendRequests.isNotEmpty()) {
            val subtitle = remoteConfig.getString("open_friend_requests")
            items.add(SubtitleItem(subtitle))
            items.addAll(openFriendRequests.map { FriendItem.OpenRequest(it) })
        }
        feed.map { FeedItem(it, false, false, true) }.forEach(items::add)

        val suggestedFriends = suggestedFriendsLD.value
        if (!suggestedFriends.isNullOrEmpty()) {
            items.add(SubtitleItem(remoteConfig.getString("suggested_friendlist_title")))
            items.addAll(suggestedFriends)
        }
        if (sentFriendRequests.isNotEmpty()) {
            items.add(SubtitleItem(remoteConfig.getString("sent_friend_requests")))
            items.addAll(sentFriendRequests.map { FriendItem.SentRequest(it) })
        }
        items.add(DescriptionItem(remoteConfig.getString("friend_checkin_onboarding")))
        items.add(ActionItem.AddFriend(
            remoteConfig.getString("friendlist_invite_friends_button"),
            applicationContext.getCompatColor(R.color.colorBlue),
            Color.WHITE
        ))

        // The Snapchat button is offered only when the Snapchat app is installed on the device.
        if (applicationContext.isAppInstalled("com.dorberel.android")) {
            items.add(ActionItem.ShareToSnapchat(
                remoteConfig.getString("share_snapchat"),
                applicationContext.getCompatColor(R.color.colorYellow),
                Color.BLACK
            ))
        }

        return items
    }

    /**
     * Suggests people who appear most often in the current friends' own friend lists. For example,
     * if friend A lists [x, y] and friend B lists [x, z], the counts are x=2, y=1 and z=1, so x
     * comes first.
     */
    private suspend fun fetchSuggestedFriends(): List<ListItem> {
        val mostFrequentFriendsIds: MutableList<String> = mutableListOf()
        friends.forEach { it.friends?.let { ids ->
            mostFrequentFriendsIds.addAll(ids)
        } }
        // Leave out the current user and people who are already friends
        mostFrequentFriendsIds.removeAll { it == userLD.value?.userNameId || friendIds.contains(it) }

        val suggestedFriendsMaxCount = remoteConfig.getMaxFriendSuggestions()
        // sortedByDescending is stable and eachCount keeps first-seen order, so ids with equal
        // counts stay in the order they first appeared. Only the top getMaxFriendSuggestions() ids
        // are kept.
        val mostFrequentFriendsNonNullUniqueIds = mostFrequentFriendsIds
            .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(suggestedFriendsMaxCount.toInt()).map { it.key }

        // Suggestions are turned off once the sent request count reaches the remote threshold. Off
        // or empty also clears the cached suggestions.
        val result = if (mostFrequentFriendsNonNullUniqueIds.isNotEmpty() && sentFriendRequests.size < remoteConfig.getDisableSuggestedFriendsWhenSentFriendRequestCountIsAbove()) {
            // If every top id was already fetched last time, no network call is made. Cached users
            // who dropped out of the top are removed. Any new id refetches the whole set and
            // replaces both caches.
            if (mostFrequentFriendsNonNullUniqueIds.minus(lastSuggestedFriendsIds).isEmpty()) {
                lastSuggestedFriends.removeIf { mostFrequentFriendsNonNullUniqueIds.contains(it.userNameId).not() }
            } else {
                lastSuggestedFriendsIds.clear()
                lastSuggestedFriendsIds.addAll(mostFrequentFriendsNonNullUniqueIds)
                val suggestedFriends = friendRepository.fetchFriendsByUserNameId(mostFrequentFriendsNonNullUniqueIds)
                lastSuggestedFriends.clear()
                lastSuggestedFriends.addAll(suggestedFriends)
            }
            lastSuggestedFriends
        } else {
            lastSuggestedFriends.clear()
            lastSuggestedFriends
        }
        return result.map {
            FriendItem.Suggestion(
                it
            )
        }
    }

    private fun handleSuggestion(friend: User, suggestionAction: SuggestionAction) = launch(Dispatchers.IO) {
        handleSuggestionInner(suggestionAction, friend)
    }

    private suspend fun onFriendsChange(friendsIds: List<String>?) {
        if (friendsIds == null) return

        // Only the sizes are compared: fewer ids removes friends, more ids adds them. Equal sizes
        // run neither branch, but the stored ids are still replaced. Null input is ignored and the
        // stored ids stay as they were.
        if (friendIds.size > friendsIds.size) {
            withContext(Dispatchers.IO) { removeFriendIdsInner(friendsIds) }
        } else if (friendIds.size < friendsIds.size) {
            // Public check-ins are reloaded before the new friends are added.
            refreshPreloadedPublicCheckins()
            withContext(Dispatchers.IO) { addFriendIdsInner(friendsIds) }
        }
        friendIds.clear()
        friendIds.addAll(friendsIds)
    }

    private suspend fun onSentRequestsChange(sentRequestsIds: List<String>?) {
        if (sentRequestsIds == null) return

        // Only ids not seen before are considered, and only when the list grew. Dismissed requests
        // are skipped. Each request that loads overwrites openRequestLD, so the last one wins.
        val possibleFriendRequestIds = sentRequestsIds.minus(friendRequestIds)
        if (sentRequestsIds.size > friendRequestIds.size) {
            possibleFriendRequestIds.forEach {
                if (preferences.isDismissedRequest(it).not()) {
                    // A request that fails to load is skipped
                    try {
                        openRequestLD.value = withContext(Dispatchers.IO) { fetchOpenRequestInner(it) }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        friendRequestIds.clear()
        friendRequestIds.addAll(sentRequestsIds)
    }

    private fun openFeed(history: LocationHistory) = launch(Dispatchers.Main) {
        openFeedInner(history)
    }

    private fun openNewProfile(user: User) = launch(Dispatchers.Main) { openNewProfileInner(user) }

    private fun refreshActivityTypes() = launch(Dispatchers.Main) { refreshActivityTypesInner() }

    private suspend fun refreshFriendsMarkers() = withContext(Dispatchers.Main) { refreshFriendsMarkersInner() }

    private suspend fun refreshGroups(groupIds: List<String?>?) {
        groups.clear()
        groupIds?.let {
            // Group ids are fetched in batches of at most 10. For example, 23 ids make three calls
            // of 10, 10 and 3. The list is cleared first, and null ids leave it empty. The chat,
            // channel and sharing refreshes run in every case.
            groups.addAll(it.chunked(10).map { subIds -> groupRepository.fetchGroups(subIds) }.flatten())
        }
        refreshChats()
        refreshFeedChannels()
        refreshSharingGroups()
    }

    private suspend fun refreshUnreadChatsBadge() = withContext(Dispatchers.Main) { refreshUnreadChatsBadgeInner() }

    private suspend fun updateOpenFriendRequests(requests: List<User>) {
        openFriendRequests.clear()
        openFriendRequests.addAll(requests)
        withContext(Dispatchers.Main) { refreshOpenRequestsBadgeInner() }
        refreshFeed()
    }

    /**
     * The path is cleared before uploading so the same photo is not sent with a later check-in. No
     * photo gives a pair of nulls.
     */
    private suspend fun uploadPhoto(): Pair<String?, String?>? {
        val file = checkInPhotoFile
        return if (file == null) {
            null to null
        } else {
            checkInPhotoFile = null
            withContext(Dispatchers.IO) { uploadPhotoInner(file) }
        }
    }

    fun checkIn(activityType: ActivityType, comment: String? = null, taggedFriendsUserIds: List<String>?) =
        launch(Dispatchers.Main + CoroutineExceptionHandlerInner(this)) {
            checkInInner(taggedFriendsUserIds, activityType, comment)
        }

    /**
     * The rank is 1-based among the current user and their friends, ordered by checkinCounter from
     * high to low. Null counters sort last. Ties keep list order, so the current user comes before
     * friends with the same count. For example, self 5, A 9 and B 5 give B rank 3. A user not in
     * the list gets 0, because indexOfFirst returns -1.
     */
    fun calculateRank(user: User): Int {
        val rangedFriends = mutableListOf<Pair<String?, Int?>>()
        userLD.value?.let { rangedFriends.add(it.userNameId to it.checkinCounter) }
        friends.forEach { rangedFriends.add(it.userNameId to it.checkinCounter) }
        return rangedFriends.sortedByDescending { it.second }.indexOfFirst { it.first == user.userNameId }.inc()
    }

    fun checkGroupInvites() = launch(Dispatchers.Main) {
        if (dynamicLinkRepository.hasGroupInviteLink()) {
            withContext(Dispatchers.IO) { joinGroupInvite() }
        }
    }

    /**
     * The link is fetched and sent before the event is posted, so observers see it only after
     * sending completes.
     */
    fun checkInvites() = launch(Dispatchers.Main) {
        if (dynamicLinkRepository.hasInviteLink()) {
            val inviteLink = withContext(Dispatchers.IO) { fetchInviteLinkInner() }
            withContext(Dispatchers.IO) { sendInviteLinkInner(inviteLink) }
            inviteLinkSentLD.postValue(Event(inviteLink))
        }
    }

    fun copy(target: ShareTarget, event: ShareableEvent) = launch { copyLinkLD.value = withContext(Dispatchers.IO) { copyInner(target, event) } }

    /**
     * The device's current language code is passed along with the user and activity type.
     */
    fun createPushText(activityType: ActivityType): String {
        val self = userLD.value
        val langCode = Locale.getDefault().language
        return EdifactEncoder.getPushMessage(self, langCode, activityType)
    }

    /**
     * No photo counts as 0, so it always counts as viewed. Without preferences the seen time is 0,
     * so any photo counts as unseen.
     */
    fun didUserViewStory(user: User): Boolean {
        val photo = user.lastPhotoCheckinTimestamp?.seconds ?: 0L
        val lastSeenUserPhotoTimestamp = userPreferences?.seenPhotos?.get(user.id) ?: 0L
        return photo <= lastSeenUserPhotoTimestamp
    }

    fun fetchPublicCheckIn(precision: Precision?, latLng: LatLng?) = launch(Dispatchers.IO) { fetchPublicCheckInInner(precision, latLng) }

    fun findActivityType(user: User): ActivityType? {
        val data = activityTypeItemsLD.value?.filterIsInstance<ActivityTypeItem.Data>() ?: return null
        val activityType = data.firstOrNull { it.activityType.id == user.currentDrinkId }
        return activityType?.activityType
    }

    /**
     * This is read from settings once, then served from the cached value for the life of this
     * ViewModel.
     */
    fun getDrinkSessionSeconds(): Long {
        if (drinkSessionSeconds == null) {
            drinkSessionSeconds = settingsRepository.getDrinkSessionSeconds()
        }
        return drinkSessionSeconds!!
    }

    fun handleCustomReply(title: String, body: String, friendUserNameId: String, isSelf: Boolean) = launch {
        handleCustomReplyInner(isSelf, title, body, friendUserNameId)
    }

    /**
     * The open request is cleared before handling so it is not shown again while the request is in
     * progress.
     */
    fun handleFriendRequest(potentialFriendNameId: String, isAccepted: Boolean) = launch {
        openRequestLD.value = null
        friendRequestHandledLD.value = withContext(Dispatchers.IO) { handleFriendRequestInner(potentialFriendNameId, isAccepted) }
    }

    /**
     * The refresh flag is lowered first. The stored feed is replaced only after the load
     * completes, then the list is rebuilt. Only after that are the previous update job's children
     * cancelled and a new update job started.
     */
    fun invalidateFeed(withClearing: Boolean = false) = launch(Dispatchers.Main) {
        refreshFeedAvailableLD.value = false
        if (withClearing) {
            feedLD.value = mutableListOf()
        }
        val feed: List<LocationHistory> = withProgress { withContext(Dispatchers.IO) { feedInner() } }
        refreshedFeedLD.postValue(Event(true))
        this@MainViewModel.feed.clear()
        this@MainViewModel.feed.addAll(feed)
        refreshFeed()
        feedJob?.cancelChildren()
        feedJob = launch(Dispatchers.IO) { feedUpdatesInner() }
    }

    /**
     * A story is active while now < last photo + lifetime. For example, last=1000 and
     * seconds=86400 is active at 87399 but not at 87400. No photo is never active.
     */
    fun isActiveStory(user: User, current: Timestamp, seconds: Long): Boolean {
        return when (val last = user.lastPhotoCheckinTimestamp) {
            null -> false
            else -> current.seconds < last.seconds + seconds
        }
    }

    fun logout() = launch(Dispatchers.Main) {
        withProgress { logoutInner() }
        authRepository.revoke()
        onLogoutLD.postValue(Event(Unit))
    }

    /**
     * Cancels the timer and frees cached bitmaps before the scope is torn down.
     */
    override fun onCleared() {
        timer?.cancel()
        resourceRepository.clearBitmapCache()
        settingsRepository.setMainScreenAlive(false)
        super.onCleared()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // A cancelled java.util.Timer cannot be reused, so each start creates a new one.
                // The first tick runs at once and then every 45 seconds. Each tick launches a
                // coroutine from the timer thread.
                timer = Timer().apply {
                    scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            launch { refreshOnTimerInner() }
                        }
                    }, 0, 45000)
                }
                locationUpdatesJob = launch(Dispatchers.Main) { subscribeOnLocationUpdates() }
            }
            // Stopping cancels both the timer and location updates. They are restarted on the next
            // ON_START.
            Lifecycle.Event.ON_STOP -> {
                timer?.cancel()
                locationUpdatesJob?.cancel()
            }
            else -> Unit
        }
    }

    fun openChat(friend: User) = launch(Dispatchers.Main) {
        val self = userLD.value ?: withContext(Dispatchers.IO) { fetchCurrentUserInner() }
        chatLD.value = withContext(Dispatchers.IO) { openChatInner(friend, self) }
        pageLD.value = Page.Chat
    }

    fun openFeed(userUUID: String, checkInId: String) = launch(Dispatchers.Main + CoroutineExceptionHandlerInner(this)) {
        val history = withContext(Dispatchers.IO) { locationHistoryInner(userUUID, checkInId) }
        openFeed(history)
    }

    fun openGroupChat(groupId: String) = launch(Dispatchers.Main) {
        openGroupChat(group = withProgress { groupInner(groupId) })
    }

    fun openGroupSettings(group: Group) = launch(Dispatchers.Main) {
        groupLD.value = group
        pageLD.value = Page.GroupChatSettings
    }

    fun openProfile(userUUID: String) = launch(Dispatchers.Main) {
        // A known friend is used from memory. Only unknown ids are fetched.
        val user: User = friends.find { it.id == userUUID } ?: withContext(Dispatchers.IO) { fetchProfileUserInner(userUUID) }
        openProfile(user)
    }

    fun preselectedTaggedFriends(): List<User> {
        val tagged = mutableListOf<User>()
        // Only current friends are returned, in friend-list order. Missing preferences give an
        // empty list.
        friends.forEach { if (userPreferences?.lastTaggedFriendUids?.contains(it.id) == true) { tagged.add(it) } }
        return tagged
    }

    fun refreshChats() = launch(Dispatchers.Main) { chatsLD.value = withContext(Dispatchers.IO) { chatsInner() } }

    suspend fun refreshFeed() {
        withContext(Dispatchers.Main) {
            withContext(Dispatchers.IO) { refreshFeedStepOne() }

            // Suggestions must be stored before fetchFeed runs, because the feed reads
            // suggestedFriendsLD.value. Both LiveData values are set on Main while the work runs
            // on IO.
            suggestedFriendsLD.value = withContext(Dispatchers.IO) { fetchSuggestedFriends() }
            feedLD.value = withContext(Dispatchers.IO) { fetchFeed() }
            refreshFriendsMarkers()
        }
    }

    fun refreshFeedChannels() = launch(Dispatchers.Main) {
        feedChannelsLD.value = withContext(Dispatchers.IO) { feedChannelsInner() }
    }

    suspend fun refreshGroupNotifications(groupIds: List<String>?) {
        val mutedGroupIds = userPreferences?.mutedGroupChatIds
        val joinedGroupIds = preferences.joinedGroupIds

        // Analytics is logged only when both the old and new lists are known. One event is logged
        // per group left or joined.
        if (groupIds != null && joinedGroupIds != null) {
            joinedGroupIds.forEach {
                if (groupIds.contains(it).not()) {
                    analytics.log(AnalyticsEvent.GroupLeft)
                }
            }
            groupIds.forEach {
                if (joinedGroupIds.contains(it).not()) {
                    analytics.log(AnalyticsEvent.GroupJoined)
                }
            }
        }

        // Unsubscribe covers groups joined before but missing now, plus muted groups. Subscribe
        // covers current groups minus muted ones, and toSet removes duplicates. For example,
        // joined [a,b], current [b,c] and muted [c] give unsubscribe [a,c] and subscribe [b]. [b]
        // is then saved as joined.
        val groupIdsToUnsubscribe = joinedGroupIds?.minus(groupIds ?: listOf())?.plus(mutedGroupIds ?: listOf())?.toSet()?.toList()
        val groupIdsToSubscribe = groupIds?.minus(mutedGroupIds ?: listOf())?.toSet()?.toList()

        preferences.saveJoinedGroupIds(groupIdsToSubscribe)
        groupIdsToUnsubscribe?.let { notificationRepository.unsubscribeFromGroups(it) }
        groupIdsToSubscribe?.let { notificationRepository.subscribeOnGroups(it) }
    }

    /**
     * The cached location and precision are reset to null, and the previous values are passed to
     * the fetch.
     */
    fun refreshPreloadedPublicCheckins() {
        if (remoteConfig.isPublicCheckinsActive) {
            val tempLatLng = location
            val tempPrecision = precision
            location = null
            precision = null
            fetchPublicCheckIn(tempPrecision, tempLatLng)
        }
    }

    fun refreshSharingFriends() = launch(Dispatchers.Main) {
        sharingFriendsLD.value = withContext(Dispatchers.IO) { sharingFriendsInner() }
        // The title is refreshed in a separate coroutine after the list value is set.
        this@MainViewModel.launch(Dispatchers.Main) { refreshSharingFriendsTitle() }
    }
    fun refreshSharingGroups() = launch(Dispatchers.Main) {
        sharingGroupsLD.value = withContext(Dispatchers.IO) { sharingGroupsInner() }
        this@MainViewModel.launch(Dispatchers.Main) { refreshSharingGroupsTitle() }
    }

    fun refreshUnreadMessages() = launch(Dispatchers.IO) {
        // Marks messages read only for the open chat's friend, and only when that chat has unread
        // messages.
        chatsMetadata.firstOrNull { it.friendId == chatLD.value?.first?.id && it.badgeCount > 0 }?.let {
            chatRepository.readMessage(it.friendId)
        }
    }

    suspend fun refreshUser(user: User) {
        // The timestamp is taken once so every check in the refresh uses the same instant.
        val nowTimestamp = Timestamp.now()
        val photoLifetimeSeconds = remoteConfig.getPhotoLifetimeSeconds()
        val refreshedUser = withContext(Dispatchers.IO) {
            refreshUserInner(user, nowTimestamp, photoLifetimeSeconds)
        }
        withContext(Dispatchers.Main) { applyRefreshedUserInner(refreshedUser) }
    }

    fun removeFriend(user: User) = launch(Dispatchers.Main) {
        onAfterRemoveFriendLD.postValue(Event(withContext(Dispatchers.IO) { removeFriendInner(user) }))
    }

    fun sendCheers(friend: User) = launch { withInternetConnection {
        sendCheersInner(friend)
    } }

    fun sendFriendRequest(potentialFriend: User) = launch {
        friendRequestSentLD.value = withContext(Dispatchers.IO) { sendFriendRequestInner(potentialFriend) }
    }

    /**
     * The analytics event is logged before the item is handled. Unlisted item types do nothing.
     */
    fun sendLink(profileOptionItem: ProfileOptionItem, analyticsEvent: AnalyticsEvent) = launch {
        logEvent(analyticsEvent)
        when (profileOptionItem) {
            is ProfileOptionItem.Contacts -> pageLD.value = Page.AddContacts
            is ProfileOptionItem.Snapchat -> shareToSnapchat(ShareableEvent.AddFriend)
            is ProfileOptionItem.WhatsApp -> shareWhatsApp(ShareableEvent.AddFriend)
            is ProfileOptionItem.QRCode -> pageLD.value = Page.QR
            is ProfileOptionItem.SearchByName -> pageLD.value = Page.SearchByName
            is ProfileOptionItem.ShareSheet -> share(ShareTarget.AndroidShareSheet, ShareableEvent.AddFriend)
            is ProfileOptionItem.CopyLink -> copy(ShareTarget.CopyPaste, ShareableEvent.AddFriend)
            else -> Unit
        }
    }

    fun sendStay(friend: User) = launch { withInternetConnection { sendStayInner(friend) } }

    fun share(target: ShareTarget, event: ShareableEvent) = launch { shareLinkLD.value = withContext(Dispatchers.IO) { shareInner(target, event) } }

    fun shareToSnapchat(event: ShareableEvent) = launch(Dispatchers.Main) { withProgress { shareToSnapchatInner(event) } }

    fun shareWhatsApp(event: ShareableEvent) = launch(Dispatchers.Main) { whatsAppLinkLD.value = withProgress { shareWhatsAppInner(event) } }

    /**
     * This runs on IO, so results are posted to LiveData rather than set directly.
     */
    fun zoomIfNeeded(userNameId: String) = launch(Dispatchers.IO) {
        val friend = friendRepository.fetchFriendByUserNameId(userNameId)
        val activities = settingsRepository.getActivities(friend)
        friend.activityType = activities.find { it.id == friend.currentDrinkId }

        val settings = MapMarkerSettings(
            1f,
            applicationContext.getDimen(R.dimen.map_marker_size),
            applicationContext.getDimen(R.dimen.map_marker_big_image),
            applicationContext.getDimen(R.dimen.map_marker_small_image)
        )
        val marker = resourceRepository.createMarker(friend, settings)

        friendZoomLD.postValue(marker)
        checkInOptionsLD.postValue(friend)
    }

    fun openGroupChat(group: Group) = launch(Dispatchers.Main) {
        groupLD.value = group
        pageLD.value = Page.GroupChat
    }

    fun openProfile(friend: User) = launch(Dispatchers.Main) { openProfileInner(friend) }
}
