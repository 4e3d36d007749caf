/*
 * Runs the main screen. It keeps map, feed, chat, friend, group and sharing state in LiveData
 * fields and in in-memory lists, and turns repository streams and click events into updates of
 * that state. Construction marks the screen alive and starts many long-running coroutines, each
 * collecting one source; most of them pass this view model to a helper class or function that
 * reads and writes its fields. Data is usually fetched on Dispatchers.IO and written to LiveData
 * on Main, and refreshFeed rebuilds suggestions, the feed list and the markers in that order.
 * Lifecycle events start and stop a periodic feed refresh and location updates, and onCleared
 * releases the timer and the bitmap cache.
 */
package app.sybelio.android.feature.main

import android.app.Application
import android.graphics.Color
import android.net.Uri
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
import app.sybelio.android.entity.MediaData
import app.sybelio.android.entity.MediaType
import app.sybelio.android.entity.MapMarker
import app.sybelio.android.entity.MapMarkerSettings
import app.sybelio.android.entity.Precision
import app.sybelio.android.entity.Preferences
import app.sybelio.android.entity.PublicPreview
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.RateAppAnswer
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
import app.sybelio.android.utils.helpers.TopicHelper
import app.sybelio.android.utils.lib.Event
import app.sybelio.android.feature.main.fetchPublicCheckIn as fetchPublicCheckInInner
import app.sybelio.android.feature.main.handleCustomReply as handleCustomReplyInner
import app.sybelio.android.feature.main.refreshActivityTypes as refreshActivityTypesInner
import app.sybelio.android.feature.main.refreshFriendsMarkers as refreshFriendsMarkersInner
import app.sybelio.android.feature.main.refreshOpenRequestsBadge as refreshOpenRequestsBadgeInner
import app.sybelio.android.feature.main.sendStay as sendStayInner
import app.sybelio.android.feature.main.setCheckInMapOptions as setCheckInMapOptionsInner
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import app.sybelio.android.utils.extensions.getPushMessage
import app.sybelio.android.utils.extensions.isMuted
import com.soltevia.adapter.ListItem
import java.io.File
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Every repository is a public val, so any code that holds this view model, such as the helper
 * objects built in init, can call it directly.
 */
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

    /**
     * Read from remote config on first access and kept for the life of the view model, so later
     * config changes do not reach this value.
     */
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
    /**
     * Nullable: handleFriendRequest sets it to null before it handles a request, and
     * onSentRequestsChange posts each newly fetched requester into it.
     */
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
     * The mapping returns each list unchanged, so this read-only view emits exactly what
     * suggestedFriendsLD holds.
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
     * Starts as "friends", the same id that createCheckinPushPayload treats as sharing with every
     * friend.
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
     * Cache for getDrinkSessionSeconds; null means the value has not been read from
     * settingsRepository yet.
     */
    internal var drinkSessionSeconds: Long? = null
    var activityType: ActivityType? = null
    var checkInPhotoFile: File? = null
    var userPreferences: Preferences? = null
    /**
     * Created on ON_START, cancelled on ON_STOP and again in onCleared.
     */
    var timer: Timer? = null
    /**
     * Together with location, this holds the last public check-in query;
     * refreshPreloadedPublicCheckins nulls both and then refetches with the old values.
     */
    var precision: Precision? = null
    var location: LatLng? = null
    /**
     * Set while checkInWithInternet writes a check-in, so a second call that reaches the check
     * returns without writing.
     */
    var checkInProgress = false

    /**
     * feed, friends, groups and chatsMetadata are CopyOnWriteArrayList, so a loop over one of them
     * works on a snapshot while another coroutine clears and refills the list.
     */
    val feed = CopyOnWriteArrayList<LocationHistory>()
    val friends = CopyOnWriteArrayList<User>()
    /**
     * The last id list seen by onFriendsChange, kept to tell a growing friend list from a
     * shrinking one.
     */
    val friendIds = mutableListOf<String>()
    /**
     * The last id list seen by onSentRequestsChange; new requests are the incoming ids minus
     * these.
     */
    val friendRequestIds = mutableListOf<String>()
    val openFriendRequests = mutableListOf<User>()
    val sentFriendRequests = mutableListOf<User>()
    /**
     * Replaced as a whole each time the handled-suggestions stream in subscribeOnUpdates emits.
     */
    val handledSuggestions = mutableListOf<Suggestion>()
    /**
     * Cache of the last suggestion fetch. fetchSuggestedFriends calls friendRepository again only
     * when a ranked id is missing from lastSuggestedFriendsIds.
     */
    val lastSuggestedFriends = mutableListOf<User>()
    val lastSuggestedFriendsIds = mutableListOf<String>()
    /**
     * Serializes the read-modify-write of the two suggestion caches, because refreshFeed can run
     * from the timer, several streams and user actions at once.
     */
    private val suggestionsMutex = Mutex()
    val groups = CopyOnWriteArrayList<Group>()
    val chatsMetadata = CopyOnWriteArrayList<ChatMetadata>()

    /**
     * invalidateFeed cancels the previous job before it stores a new one, so feed updates started
     * there have one collector at a time.
     */
    var feedJob: Job? = null
    /**
     * Replaced in subscribeOnGroups after the old job is cancelled.
     */
    var groupsUpdatesJob: Job? = null
    /**
     * Started on ON_START and cancelled on ON_STOP.
     */
    var locationUpdatesJob: Job? = null

    /**
     * Starts as Undefined, so observers get a value before any map option is chosen.
     */
    val publicCheckInMapIsOnLD = MutableLiveData<CheckInType>().apply { value = CheckInType.Undefined }

    /**
     * The main screen is marked alive here and marked not alive in onCleared. The notification
     * avatar clicks (fifth click chain) run on the scope's default dispatcher, not IO.
     */
    init {
        settingsRepository.setMainScreenAlive(true)
        // Each source gets its own coroutine because collecting a flow suspends until that flow
        // ends; run one after another, the later collectors would never start.
        launch(Dispatchers.IO) { subscribeOnNotifications() }
        launch(Dispatchers.IO) { subscribeOnUpdates() }

        launch(Dispatchers.IO) { subscribeContactMatchClicks() }
        launch(Dispatchers.IO) { subscribeFriendChatClicks() }
        launch(Dispatchers.IO) { LikesClickSubscriber(this@MainViewModel).subscribe() }
        launch(Dispatchers.IO) { SendLikeSubscriber(this@MainViewModel).subscribe() }
        launch { NotificationSubscriber(this@MainViewModel).subscribe() }
        launch(Dispatchers.IO) { SubscribeOnClicks(this@MainViewModel).run() }
        launch(Dispatchers.IO) { subscribeOnFeedCommentsClicks() }
        // Builds a nested chain of collectors and hands the outermost one to the bus; every bus
        // item enters that outer collector first and reaches the inner ones only through it.
        launch(Dispatchers.IO) { bus.bus.collect(CommentClickFilter(CommentClickCast(CommentItemMap(CommentOpenCollector(this@MainViewModel))))) }
        launch(Dispatchers.IO) { subscribeOnFeedChannelClicks() }
        launch(Dispatchers.IO) { collectClicks() }
        launch(Dispatchers.IO) { SubscribeOnFriendClicks(this@MainViewModel).run() }
        launch(Dispatchers.IO) { SubscribeOnClicksBlock(this@MainViewModel).collectClicks() }
        launch(Dispatchers.IO) { subscribeOnSuggestionClicks() }
        launch(Dispatchers.IO) { SubscribeOnContactMatchClicks(this@MainViewModel)() }
        launch(Dispatchers.IO) { SubscribeOnCommentClicks(this@MainViewModel)() }
        launch(Dispatchers.IO) { FeedDrinkWithSubscriber(this@MainViewModel)() }
        launch(Dispatchers.IO) { subscribeOnSuggestionCloseClicks() }
        launch(Dispatchers.IO) { subscribeOnSuggestionSendRequestClicks() }
        launch(Dispatchers.IO) { DeclineSubscription(this@MainViewModel) }
        launch(Dispatchers.IO) { StoryChatClickSubscriber(this@MainViewModel).subscribe() }
        launch(Dispatchers.IO) { subscribeOnFriendOpenRequestClicks() }
        launch(Dispatchers.IO) { subscribeOnFriendOpenRequestAcceptClicks() }
        launch(Dispatchers.IO) { bus.bus.collect(GroupMessageFilterCollector(GroupMessageCastCollector(GroupMessageMapCollector(GroupMessageSafeCollector(this@MainViewModel))))) }
        launch(Dispatchers.IO) { subscribeOnFriendSentRequestCloseClicks() }
        launch(Dispatchers.IO) { subscribeOnFriendSentRequestClicks() }
        launch(Dispatchers.IO) { subscribeOnSocialMediaClicks() }
        launch(Dispatchers.IO) { SubscribeOnFeedDeleteClicks(this@MainViewModel).run() }
        launch(Dispatchers.IO) { SubscribeOnActionClicks(this@MainViewModel).run() }
        launch(Dispatchers.IO) { bus.bus.collect(FeedClickFilter(FeedClickCast(FeedLocationMapper(FeedProfileOpener(this@MainViewModel))))) }
        launch(Dispatchers.IO) { bus.bus.collect(LikeClickFilter<Any?>(LikeClickCaster(LikeItemMapper(LikeHandler<Any?>(this@MainViewModel))))) }

        // This and the next launch use the scope's default dispatcher, unlike the IO collectors
        // above.
        launch { FriendCountLogger(this@MainViewModel).run() }
        launch { checkForceInvite(this@MainViewModel) }

        // Loads the feed once without clearing what is shown, and starts the feed updates
        // subscription.
        invalidateFeed(false)
    }

    /**
     * Builds one push payload map per recipient friend; muted friends get none, and the list can
     * be empty.
     */
    internal suspend fun createCheckinPushPayload(
        checkInId: String,
        activityType: ActivityType,
        location: LatLng?,
        cheersText: String,
        stayText: String,
        customText: String,
        sharingToGroupsIds: List<String?>,
        isGhostMode: Boolean,
    ): List<Map<String, Any>> {
        // Uses the loaded user when there is one, otherwise fetches it, so this works before the
        // user stream has emitted.
        val self = userLD.value ?: profileRepository.fetchUser()
        val text = createPushText(activityType)
        // With ghost mode on, the body carries a remote config text instead of the place name, so
        // the location is not pushed.
        val locationText = if (isGhostMode) {
            remoteConfig.getString("ghost_mode_push_body")
        } else {
            "📍 ${applicationContext.locationInText(location)}"
        }

        val payloads = mutableListOf<Map<String, Any>>()
        // When "friends" is among the ids, every non-muted friend gets a payload tagged "friends"
        // and the other group ids are ignored.
        if (sharingToGroupsIds.contains("friends")) {
            friends.filter { it.isMuted(self).not() }.forEach {
                payloads.add(
                    PushNotificationPayloadHelper.createCheckInPayload(
                        remoteConfig,
                        self,
                        it,
                        activityType,
                        location,
                        text,
                        locationText,
                        cheersText,
                        stayText,
                        customText,
                        checkInId,
                        "friends",
                    )
                )
            }
        } else {
            // Otherwise only friends in at least one shared group qualify; the isNotEmpty check
            // makes an empty id list produce no payloads.
            friends.filter {
                (sharingToGroupsIds.isNotEmpty() && sharingToGroupsIds.any { groupId -> it.memberInGroups?.contains(groupId) == true }) && it.isMuted(self).not()
            }.forEach {
                // Takes the first shared id in sharingToGroupsIds order that the friend belongs
                // to: sharing [g1, g2] with a friend in g2 and g1 tags g1. A friend in several
                // shared groups still gets one payload.
                val matchingGroupId = sharingToGroupsIds.firstOrNull { groupId ->
                    it.memberInGroups?.contains(groupId) == true
                }
                payloads.add(
                    PushNotificationPayloadHelper.createCheckInPayload(
                        remoteConfig,
                        self,
                        it,
                        activityType,
                        location,
                        text,
                        locationText,
                        cheersText,
                        stayText,
                        customText,
                        checkInId,
                        matchingGroupId,
                    )
                )
            }
        }

        return payloads
    }

    /**
     * Builds one tag notification per tagged friend, sent to that friend's own topic.
     */
    internal suspend fun createTaggedFriendsPayload(
        taggedFriends: List<User>,
        checkInId: String,
    ): List<Map<String, Any>> {
        val self = userLD.value ?: profileRepository.fetchUser()
        return taggedFriends.map {
            // Title and body are read inside the loop but do not depend on the friend, so every
            // payload carries the same texts.
            val title = remoteConfig.getString("you_got_tagged_push_title")
            // Passes the sender's display name as the value for the [name] placeholder in the
            // configured body.
            val body = remoteConfig.getString("you_got_tagged_push_body", args = *arrayOf("[name]" to self.displayName))
            val payloadMap: MutableMap<String, Any> = mutableMapOf()
            // Each sender image field is added only when the URL is non-null, so receivers must
            // cope with any of them missing.
            self.snapchatBitmojiUrl?.let { payloadMap["snapchatBitmojiUrl"] = it }
            self.snapchatSelfieUrl?.let { payloadMap["snapchatSelfieUrl"] = it }
            self.avatarUrl?.let { payloadMap["senderProfileUrl"] = it }
            payloadMap["type"] = PushType.Tag.type
            // The remote config flag passed here selects which topic form TopicHelper returns for
            // the friend.
            payloadMap["topic"] = TopicHelper.getSelfTopic(it.userNameId, remoteConfig.isNewPushMethodEnabled)
            payloadMap["title"] = title
            payloadMap["checkinId"] = checkInId
            payloadMap["body"] = body
            payloadMap["apsCategory"] = "MESSAGE"
            payloadMap["badge"] = 0
            PushNotificationPayloadHelper.putNotificationCenterFields(payloadMap, self, it)
            // Returns a read-only copy of the map built for this friend.
            payloadMap.toMap()
        }
    }

    /**
     * Assembles the feed in a fixed order: open requests with a header, feed entries, suggestions
     * with a header, sent requests with a header, then onboarding text, the invite button and an
     * optional share button.
     */
    internal suspend fun fetchFeed(): List<ListItem> {
        val self = userLD.value ?: withContext(Dispatchers.IO) { profileRepository.fetchUser() }
        // Writes the resolved activity type into the self object, which can be the very object
        // held by userLD.
        self.activityType = findActivityType(self)

        val items = mutableListOf<ListItem>()
        // Each section header is added only when its section has items, so empty sections leave no
        // stray title.
        if (openFriendRequests.isNotEmpty()) {
            val subtitle = remoteConfig.getString("open_friend_requests")
            items.add(SubtitleItem(subtitle))
            items.addAll(openFriendRequests.map { FriendItem.OpenRequest(it) })
        }
        feed.map { FeedItem(it, false, false, true) }.forEach(items::add)

        // Reads the value set just before in refreshFeed, so suggestions shown here are only as
        // fresh as that step.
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

        // The share action is added only when the package checked here is installed on the device.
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
     * Ranks friends-of-friends by how many of the user's friends list them. Example: friends A [x,
     * y] and B [x, z] give x=2, y=1, z=1; with a maximum of 2 the result is [x, y], since the
     * stable sort keeps y, seen first, ahead of z.
     */
    internal suspend fun fetchSuggestedFriends(): List<ListItem> {
        val mostFrequentFriendsIds: MutableList<String> = mutableListOf()
        friends.forEach { it.friends?.let { ids ->
            mostFrequentFriendsIds.addAll(ids)
        } }
        // Leave out the current user, friends, open and sent requests and handled suggestions
        mostFrequentFriendsIds.removeAll { isSuggestedFriendExcluded(it) }

        // The configured maximum is converted with toInt before it is used as the take count.
        val suggestedFriendsMaxCount = remoteConfig.maxFriendSuggestions
        val mostFrequentFriendsNonNullUniqueIds = mostFrequentFriendsIds
            .groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(suggestedFriendsMaxCount.toInt()).map { it.key }

        // No candidates, or at least as many sent requests as the configured limit, clears both
        // caches and returns an empty list.
        val result = suggestionsMutex.withLock { if (mostFrequentFriendsNonNullUniqueIds.isNotEmpty() && sentFriendRequests.size < remoteConfig.disableSuggestedFriendsWhenSentFriendRequestCountIsAbove) {
            // If no ranked id is new, nothing is fetched; cached users that dropped out are
            // removed. Example: cached [x, y, z] and ranked [x, y] keep x and y in cached order,
            // not rank order.
            if (mostFrequentFriendsNonNullUniqueIds.minus(lastSuggestedFriendsIds).isEmpty()) {
                lastSuggestedFriends.removeIf { mostFrequentFriendsNonNullUniqueIds.contains(it.userNameId).not() }
            } else {
                // Any new id refetches the whole ranked list and replaces both caches.
                lastSuggestedFriendsIds.clear()
                lastSuggestedFriendsIds.addAll(mostFrequentFriendsNonNullUniqueIds)
                val suggestedFriends = friendRepository.fetchFriendsByUserNameId(mostFrequentFriendsNonNullUniqueIds)
                lastSuggestedFriends.clear()
                lastSuggestedFriends.addAll(suggestedFriends)
            }
            lastSuggestedFriends.toList()
        } else {
            lastSuggestedFriends.clear()
            lastSuggestedFriendsIds.clear()
            lastSuggestedFriends.toList()
        } }
        // Wraps each user as a suggestion item; the feed adds the section header in fetchFeed.
        return result.map {
            FriendItem.Suggestion(
                it
            )
        }
    }

    /**
     * Runs the chosen action for the suggested user on IO and returns the Job.
     */
    fun handleSuggestion(friend: User, suggestionAction: SuggestionAction) = launch(Dispatchers.IO) {
        HandleSuggestionAction(this@MainViewModel, suggestionAction, friend).run()
    }

    /**
     * Compares only the sizes of the old and new id lists. Fewer ids unsubscribes removed friends;
     * more ids refreshes public check-ins and subscribes new friends. Same size with other ids,
     * for example [a, b] to [a, c], changes no subscription.
     */
    internal suspend fun onFriendsChange(friendsIds: List<String>?) {
        // A null stream value is ignored and the stored ids stay as they were.
        if (friendsIds == null) return

        if (friendIds.size > friendsIds.size) {
            withContext(Dispatchers.IO) { UnsubscribeRemovedFriends(this@MainViewModel, friendsIds)() }
        } else if (friendIds.size < friendsIds.size) {
            refreshPreloadedPublicCheckins()
            withContext(Dispatchers.IO) { SubscribeNewFriends(this@MainViewModel, friendsIds)() }
        }
        // Stored after the helpers run, so during their call friendIds still holds the previous
        // list for comparison.
        friendIds.clear()
        friendIds.addAll(friendsIds)
    }

    /**
     * Handles only requests that are new compared with the last list, and only when the list grew.
     */
    internal suspend fun onSentRequestsChange(sentRequestsIds: List<String>?) {
        if (sentRequestsIds == null) return

        val possibleFriendRequestIds = sentRequestsIds.minus(friendRequestIds)
        if (sentRequestsIds.size > friendRequestIds.size) {
            possibleFriendRequestIds.forEach {
                // Requests the user dismissed before are not shown again.
                if (preferences.isDismissedRequest(it).not()) {
                    // A request that fails to load is skipped
                    try {
                        // Each new request is posted on its own; with postValue, several posts
                        // before the main thread runs can reach observers as just the last one.
                        openRequestLD.postValue(withContext(Dispatchers.IO) { FetchFriendByRequest(this@MainViewModel, it)() })
                    } catch (e: Exception) {
                    }
                }
            }
        }

        friendRequestIds.clear()
        friendRequestIds.addAll(sentRequestsIds)
    }

    /**
     * Shows the comments of the given entry on Main.
     */
    fun openFeed(history: LocationHistory) = launch(Dispatchers.Main) {
        showComments(history)
    }

    fun openNewProfile(user: User) = launch(Dispatchers.Main) { showNewProfile(user) }

    /**
     * Rebuilds the activity type items on Main; findActivityType returns null until they exist.
     */
    fun refreshActivityTypes() = launch(Dispatchers.Main) { refreshActivityTypesInner() }

    /**
     * Suspends until the markers are rebuilt on Main, unlike the launch-based refresh functions.
     */
    suspend fun refreshFriendsMarkers() = withContext(Dispatchers.Main) { refreshFriendsMarkersInner() }

    /**
     * Replaces the group list and then rebuilds every view that lists groups.
     */
    internal suspend fun refreshGroups(groupIds: List<String>?) {
        // Cleared first, so null ids leave no groups, and readers during the fetch see an empty
        // list.
        groups.clear()
        groupIds?.let {
            // Fetches in chunks of 10 ids: 23 ids make three calls of 10, 10 and 3, and the
            // results are joined in call order.
            groups.addAll(it.chunked(10).map { subIds -> groupRepository.fetchGroups(subIds) }.flatten())
        }
        // These three launch their own coroutines and do not wait for one another.
        refreshChats()
        refreshFeedChannels()
        refreshSharingGroups()
    }

    suspend fun refreshUnreadChatsBadge() = withContext(Dispatchers.Main) { refreshUnreadChatsBadgeInner() }

    /**
     * The feed shows open requests, so the badge is updated on Main and then the feed is rebuilt.
     */
    suspend fun updateOpenFriendRequests(requests: List<User>) {
        openFriendRequests.clear()
        openFriendRequests.addAll(requests)
        withContext(Dispatchers.Main) { refreshOpenRequestsBadgeInner() }
        refreshFeed()
    }

    /**
     * Without a photo both values are null; the check-in then carries no media.
     */
    private suspend fun uploadPhoto(): Pair<String?, String?> {
        val file = checkInPhotoFile
        return if (file == null) {
            null to null
        } else {
            // The stored file is cleared before the upload, so a later check-in does not upload
            // the same photo.
            checkInPhotoFile = null
            withContext(Dispatchers.IO) { uploadPhotoInner(file) }
        }
    }

    /**
     * Errors in the whole check-in go to the handler built here rather than to the caller, and the
     * Job is returned.
     */
    fun checkIn(activityType: ActivityType, caption: String? = null, sharingGroupIds: List<String>?) =
        launch(Dispatchers.Main + CheckInExceptionHandler(CoroutineExceptionHandler, this)) {
            checkInInner(sharingGroupIds, activityType, caption)
        }

    private suspend fun checkInInner(
        preselectedGroupIds: List<String>?,
        activityType: ActivityType,
        caption: String?
    ) {
        // Null group ids end the check-in before any screen change.
        if (preselectedGroupIds == null) return
        val ghostModeIsOn = userPreferencesLD.value?.ghostModeIsOn == true
        // Switches to the map, flags the check-in and starts the animation before the location and
        // network checks run.
        pageLD.value = Page.Map
        checkInLD.value = true
        checkInAnimationLD.value = Event(withContext(Dispatchers.IO) { checkInLottieUrl(this@MainViewModel) })

        withLocation {
            withInternetConnection {
                checkInWithInternet(preselectedGroupIds, activityType, ghostModeIsOn, caption)
            }
        }
    }

    private suspend fun checkInWithInternet(
        preselectedGroupIds: List<String>,
        activityType: ActivityType,
        ghostModeIsOn: Boolean,
        caption: String?
    ) {
        // Saves the chosen groups only when they differ from the stored preferences, which avoids
        // a write per check-in.
        if (preselectedGroupIds != userPreferences?.preselectedGroupIds) {
            profileRepository.updatePreselectedGroupIds(preselectedGroupIds)
        }

        // The upload runs before the progress check; only the photo URL is used here.
        val (photoUrl, _) = uploadPhoto()
        if (checkInProgress) return
        checkInProgress = true

        // Uses the activity type's own text in the device language when it has one, otherwise the
        // configured default; the stay text below works the same way.
        val defaultCheerText = activityType.defaultReplyCheersButton?.getLocalizedText(Locale.getDefault().language)
                ?: remoteConfig.getString("friend_action_sheet_send_cheers")

        val defaultStayText = activityType.defaultReplyStayButton?.getLocalizedText(Locale.getDefault().language)
                ?: remoteConfig.getString("friend_action_sheet_stay")

        val defaultCustomText = remoteConfig.getString("send_custom_reply_title")

        // In ghost mode no location is read, so the check-in and its pushes carry none.
        val currentLocation =
            if (ghostModeIsOn) null
            else locationRepository.getCurrentLocation()

        // Push only when the last known location is older than the configured threshold
        val pushTimeoutInSeconds = remoteConfig.checkinPushThresholdMinutes * 60
        // Example: a 30 minute threshold gives 1800 s; with the last location at 1000 s and now at
        // 2900 s, 2900 > 2800 and pushes may go out. A missing timestamp counts as 0, so the
        // threshold is passed.
        val declaredTimeSeconds = userLD.value?.currentLocationTimestamp?.seconds ?: 0
        val notificationTimeout = Timestamp.now().seconds > (pushTimeoutInSeconds + declaredTimeSeconds)

        // Holds one photo entry when the upload returned a URL, otherwise nothing.
        val list = buildList {
            if (photoUrl != null) {
                add(
                    MediaData(
                        checkinIcon = activityType.imageName,
                        timestamp = Timestamp.now(),
                        type = MediaType.Photo,
                        url = photoUrl.toString(),
                        aspect = null
                    )
                )
            }
        }

        // Tagged friends come from the last tagged ids in preferences, limited to current friends.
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

        // Pushes need the threshold passed, an activity type that allows pushes and a returned id.
        // They start in a separate coroutine that is not awaited, so the check-in finishes without
        // waiting for them.
        if (notificationTimeout && activityType.sendPush && checkInId != null) {
            async {
                checkInPushes(
                    this@MainViewModel,
                    checkInId = checkInId, activityType = activityType,
                    latLng = currentLocation, cheersText = defaultCheerText,
                    stayText = defaultStayText, customText = defaultCustomText,
                    preselectedGroupIds = preselectedGroupIds, ghostModeIsOn = ghostModeIsOn,
                    taggedFriends = taggedFriends
                )
            }
        }

        // Reached only after the write and the push launch, and the markers are then redrawn to
        // show the new check-in.
        checkInProgress = false
        refreshFriendsMarkers()
    }

    /**
     * Ranks the user among self and friends by check-in count, highest first, starting at 1.
     * Example: self 5, A 9, B 5 sort as A, self, B, so self is 2 and B is 3. Null counts sort
     * last; a user not in the list gives 0.
     */
    fun calculateRank(user: User): Int {
        val rangedFriends = mutableListOf<Pair<String?, Int?>>()
        userLD.value?.let { rangedFriends.add(it.userNameId to it.checkinCounter) }
        friends.forEach { rangedFriends.add(it.userNameId to it.checkinCounter) }
        return rangedFriends.sortedByDescending { it.second }.indexOfFirst { it.first == user.userNameId }.inc()
    }

    /**
     * Checks for a stored group invite on Main and processes it on IO only if one exists.
     */
    fun checkGroupInvites() = launch(Dispatchers.Main) {
        if (dynamicLinkRepository.hasGroupInviteLink()) {
            withContext(Dispatchers.IO) { checkGroupInvites(this@MainViewModel) }
        }
    }

    /**
     * Fetches the stored invite, sends the friend request, clears the link and then posts the
     * event; nothing happens without a stored link.
     */
    fun checkInvites() = launch(Dispatchers.Main) {
        if (dynamicLinkRepository.hasInviteLink()) {
            val inviteLink = withContext(Dispatchers.IO) { fetchInviteLinkInner() }
            withContext(Dispatchers.IO) { sendInviteLinkInner(inviteLink) }
            inviteLinkSentLD.postValue(Event(inviteLink))
        }
    }

    /**
     * Builds the link with the same block as share and puts it in copyLinkLD instead of
     * shareLinkLD.
     */
    fun copy(target: ShareTarget, event: ShareableEvent) = launch { copyLinkLD.value = withContext(Dispatchers.IO) { ShareLinkBlock(this@MainViewModel, target, event).run() } }

    /**
     * self can be null here; the extension receives it as it is, with the device language.
     */
    fun createPushText(activityType: ActivityType): String {
        val self = userLD.value
        val langCode = Locale.getDefault().language
        return self.getPushMessage(langCode, activityType)
    }

    /**
     * Seen when the newest photo is not newer than the last one seen. Example: photo 100 and seen
     * 120 give true. No photo counts as 0 and gives true; no seen record counts as 0, so any later
     * photo gives false.
     */
    fun didUserViewStory(user: User): Boolean {
        val photo = user.lastPhotoCheckinTimestamp?.seconds ?: 0L
        val lastSeenUserPhotoTimestamp = userPreferences?.seenPhotos?.get(user.id) ?: 0L
        return photo <= lastSeenUserPhotoTimestamp
    }

    fun fetchPublicCheckIn(precision: Precision?, latLng: LatLng?) = launch(Dispatchers.IO) { fetchPublicCheckInInner(precision, latLng) }

    fun findActivityType(user: User): ActivityType? {
        // Returns null until the activity type items are loaded, even when the user has a current
        // drink id.
        val data = activityTypeItemsLD.value?.filterIsInstance<ActivityTypeItem.Data>() ?: return null
        val activityType = data.firstOrNull { it.activityType.id == user.currentDrinkId }
        return activityType?.activityType
    }

    /**
     * Read from settingsRepository once and then kept for the life of the view model.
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
     * Clears the pending request first, then posts the outcome returned by the IO call.
     */
    fun handleFriendRequest(potentialFriendNameId: String, isAccepted: Boolean) = launch {
        openRequestLD.value = null
        friendRequestHandledLD.value = withContext(Dispatchers.IO) { handleFriendRequestPush(potentialFriendNameId, isAccepted) }
    }

    /**
     * Marks refresh unavailable, optionally empties the list, fetches the feed under progress,
     * replaces the stored feed, rebuilds the list and restarts the updates subscription, in that
     * order.
     */
    fun invalidateFeed(withClearing: Boolean = false) = launch(Dispatchers.Main) {
        refreshFeedAvailableLD.value = false
        if (withClearing) {
            feedLD.value = mutableListOf()
        }
        val feed: List<LocationHistory> = withProgress { withContext(Dispatchers.IO) { FetchFeedTask(this@MainViewModel).run() } }
        refreshedFeedLD.postValue(Event(true))
        this@MainViewModel.feed.clear()
        this@MainViewModel.feed.addAll(feed)
        refreshFeed()
        // The old subscription is cancelled before the new one starts, so two collectors do not
        // both write the feed.
        feedJob?.cancel()
        feedJob = launch(Dispatchers.IO) { FeedUpdatesSubscriber(this@MainViewModel).run() }
    }

    /**
     * Active while now is before the last photo plus the lifetime. Example: photo at 1000 s and
     * lifetime 86400 s stay active until 87400 s; no photo is never active.
     */
    fun isActiveStory(user: User, current: Timestamp, seconds: Long): Boolean {
        return when (val last = user.lastPhotoCheckinTimestamp) {
            null -> false
            else -> current.seconds < last.seconds + seconds
        }
    }

    /**
     * Runs the logout steps under progress, then revokes the session, then tells observers.
     */
    fun logout() = launch(Dispatchers.Main) {
        withProgress { LogoutAction(this@MainViewModel).run() }
        authRepository.revoke()
        onLogoutLD.postValue(Event(Unit))
    }

    override fun onCleared() {
        timer?.cancel()
        resourceRepository.clearBitmapCache()
        settingsRepository.setMainScreenAlive(false)
        super.onCleared()
    }

    /**
     * Ties periodic work to the screen being visible.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // A fresh Timer is made on each start; with delay 0 and period 45000 ms it
                // refreshes the feed at once and then every 45 seconds, each tick launching a
                // coroutine from the timer thread.
                timer = Timer().apply {
                    scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            launch { RefreshFeedOnStateChange(this@MainViewModel)() }
                        }
                    }, 0, 45000)
                }
                // Location updates are collected on Main until ON_STOP cancels the job.
                locationUpdatesJob = launch(Dispatchers.Main) { subscribeOnLocationUpdates() }
            }
            Lifecycle.Event.ON_STOP -> {
                timer?.cancel()
                locationUpdatesJob?.cancel()
            }
            else -> Unit
        }
    }

    /**
     * Sets chatLD before switching the page; setValue on Main notifies observers at once, so the
     * chat data is in place when the page changes.
     */
    fun openChat(friend: User) = launch(Dispatchers.Main) {
        val self = userLD.value ?: fetchCurrentUser()
        chatLD.value = withContext(Dispatchers.IO) { ChatIdForFriend(friend, this@MainViewModel, self)() }
        pageLD.value = Page.Chat
    }

    /**
     * Loads the entry on IO, then opens it with the overload that shows comments; errors go to the
     * handler.
     */
    fun openFeed(userUUID: String, checkInId: String) = launch(Dispatchers.Main + OpenFeedExceptionHandler(CoroutineExceptionHandler, this)) {
        val history = withContext(Dispatchers.IO) { fetchLocationHistory(userUUID, checkInId) }
        openFeed(history)
    }

    fun openGroupChat(groupId: String) = launch(Dispatchers.Main) {
        // If no group is found the coroutine returns and nothing is opened.
        openGroupChat(group = withProgress { findGroup(groupId) } ?: return@launch)
    }

    fun openGroupSettings(group: Group) = launch(Dispatchers.Main) {
        groupLD.value = group
        pageLD.value = Page.GroupChatSettings
    }

    fun openProfile(userUUID: String) = launch(Dispatchers.Main) {
        // Uses the local friend when there is one and fetches the user otherwise.
        val user: User = friends.find { it.id == userUUID } ?: withContext(Dispatchers.IO) { fetchUser(userUUID) }
        openProfile(user)
    }

    /**
     * Keeps friends list order; tagged ids that are not current friends are dropped.
     */
    fun preselectedTaggedFriends(): List<User> {
        val tagged = mutableListOf<User>()
        friends.forEach { if (userPreferences?.lastTaggedFriendUids?.contains(it.id) == true) { tagged.add(it) } }
        return tagged
    }

    fun refreshChats() = launch(Dispatchers.Main) { chatsLD.value = withContext(Dispatchers.IO) { buildChatItems() } }

    /**
     * Runs the steps in order on Main. Suggested friends are set before fetchFeed because
     * fetchFeed reads them from suggestedFriendsLD.
     */
    suspend fun refreshFeed() {
        withContext(Dispatchers.Main) {
            withContext(Dispatchers.IO) { refreshFeedUserStep() }

            suggestedFriendsLD.value = withContext(Dispatchers.IO) { fetchSuggestedFriends() }
            feedLD.value = withContext(Dispatchers.IO) { fetchFeed() }
            refreshFriendsMarkers()
        }
    }

    fun refreshFeedChannels() = launch(Dispatchers.Main) {
        feedChannelsLD.value = withContext(Dispatchers.IO) { feedChannelsBuilder() }
    }

    /**
     * Logs one analytics event per group left or joined, and only when both the current and the
     * saved lists are known.
     */
    suspend fun refreshGroupNotifications(groupIds: List<String>?) {
        val mutedGroupIds = userPreferences?.mutedGroupChatIds
        val joinedGroupIds = preferences.joinedGroupIds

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
        // joined [a,b], current [b,c] and muted [c] give unsubscribe [a,c] and subscribe [b].
        // [b,c] is then saved as joined.
        val groupIdsToUnsubscribe = joinedGroupIds?.minus(groupIds ?: listOf())?.plus(mutedGroupIds ?: listOf())?.toSet()?.toList()
        val groupIdsToSubscribe = groupIds?.minus(mutedGroupIds ?: listOf())?.toSet()?.toList()

        // Saved after both diffs are computed, so they compare against the earlier joined list.
        preferences.saveJoinedGroupIds(groupIds?.toSet()?.toList())
        groupIdsToUnsubscribe?.let { notificationRepository.unsubscribeFromGroups(it) }
        groupIdsToSubscribe?.let { notificationRepository.subscribeOnGroups(it) }
    }

    /**
     * Does nothing while public check-ins are off; otherwise clears the cached query and refetches
     * with the old values.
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

    /**
     * The title is set in a later coroutine, after the items are in place.
     */
    fun refreshSharingFriends() = launch(Dispatchers.Main) {
        sharingFriendsLD.value = withContext(Dispatchers.IO) { sharingFriendItems() }
        this@MainViewModel.launch(Dispatchers.Main) { refreshSharingFriendsTitle() }
    }
    fun refreshSharingGroups() = launch(Dispatchers.Main) {
        sharingGroupsLD.value = withContext(Dispatchers.IO) { buildSharingGroups() }
        this@MainViewModel.launch(Dispatchers.Main) { refreshSharingGroupsTitle() }
    }

    /**
     * Marks read only the chat with the friend currently in chatLD, and only if it has a badge;
     * with no open chat nothing happens.
     */
    fun refreshUnreadMessages() = launch(Dispatchers.IO) {
        chatsMetadata.firstOrNull { it.friendId == chatLD.value?.first?.id && it.badgeCount > 0 }?.let {
            chatRepository.readMessage(it.friendId)
        }
    }

    /**
     * Reads now and the photo lifetime once, so every derived flag uses the same instant; the
     * result is applied on Main.
     */
    suspend fun refreshUser(user: User) {
        val nowTimestamp = Timestamp.now()
        val photoLifetimeSeconds = remoteConfig.photoLifetimeSeconds
        val refreshedUser = withContext(Dispatchers.IO) {
            refreshUserInner(user, nowTimestamp, photoLifetimeSeconds)
        }
        withContext(Dispatchers.Main) { applyRefreshedUserInner(refreshedUser) }
    }

    /**
     * Posts the removed user as a one-off event after the repository call returns.
     */
    fun removeFriend(user: User) = launch(Dispatchers.Main) {
        onAfterRemoveFriendLD.postValue(Event(withContext(Dispatchers.IO) { removeFriendInner(user) }))
    }

    fun sendCheers(friend: User) = launch { withInternetConnection {
        sendCheersMessage(friend)
    } }

    fun sendFriendRequest(potentialFriend: User) = launch {
        friendRequestSentLD.value = withContext(Dispatchers.IO) { sendFriendRequestPush(potentialFriend) }
    }

    /**
     * Logs the event first. Contacts, QR code and search by name only switch the page, the other
     * known options start a share flow, and any other item is ignored.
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

    fun share(target: ShareTarget, event: ShareableEvent) = launch { shareLinkLD.value = withContext(Dispatchers.IO) { ShareLinkBlock(this@MainViewModel, target, event).run() } }

    fun shareToSnapchat(event: ShareableEvent) = launch(Dispatchers.Main) { withProgress { SnapchatShareBlock(this@MainViewModel, event).run() } }

    fun shareWhatsApp(event: ShareableEvent) = launch(Dispatchers.Main) { whatsAppLinkLD.value = withProgress { WhatsAppShareBlock(this@MainViewModel, event).run() } }

    /**
     * Loads the friend, resolves its activity type and builds its marker; an unknown user posts
     * nothing.
     */
    fun zoomIfNeeded(userNameId: String) = launch(Dispatchers.IO) {
        val friend = friendRepository.fetchFriendByUserNameId(userNameId) ?: return@launch
        val activities = settingsRepository.getActivities(friend)
        friend.activityType = activities.find { it.id == friend.currentDrinkId }

        // Marker scale 1 with the standard marker and image sizes from resources.
        val settings = MapMarkerSettings(
            1f,
            applicationContext.getDimen(R.dimen.map_marker_size),
            applicationContext.getDimen(R.dimen.map_marker_big_image),
            applicationContext.getDimen(R.dimen.map_marker_small_image)
        )
        val marker = resourceRepository.createMarker(friend, settings)

        // Posts the zoom marker and then the options for the same friend.
        friendZoomLD.postValue(marker)
        checkInOptionsLD.postValue(friend)
    }

    fun openGroupChat(group: Group) = launch(Dispatchers.Main) {
        groupLD.value = group
        pageLD.value = Page.GroupChat
    }

    fun openProfile(friend: User) = launch(Dispatchers.Main) { showProfile(friend) }

    /**
     * Counts chats, not messages: badges of 3, 0 and 1 give 2.
     */
    private fun refreshUnreadChatsBadgeInner() {
        // Counts the chats that hold unread messages.
        unreadChatsCountLD.value = chatsMetadata.count { it.badgeCount > 0 }
    }

    /**
     * Returns the uploaded URL as text together with the file name; uploadPhoto uses only the URL.
     */
    private suspend fun uploadPhotoInner(file: File): Pair<String?, String?> {
        val url = resourceRepository.uploadPhoto(Uri.fromFile(file), "gs://photo-store.example", file.name)
        return url.toString() to file.name
    }

    private suspend fun fetchInviteLinkInner(): InviteLink = dynamicLinkRepository.fetchInviteLink()

    /**
     * Sends the friend request to the user behind the invite link, then clears the stored link.
     */
    private suspend fun sendInviteLinkInner(inviteLink: InviteLink) {
        friendRepository.sendFriendRequest(inviteLink.userNameId)
        dynamicLinkRepository.clearInviteLink()
    }

    /**
     * Builds a copy with the derived flags; isCurrentUser is always true, so this is used only for
     * the signed-in user.
     */
    private fun refreshUserInner(user: User, now: Timestamp, photoLifetimeSeconds: Long): User =
        user.copy(
            didUserViewStory = didUserViewStory(user),
            isActiveStory = isActiveStory(user, now, photoLifetimeSeconds),
            isActiveCheckin = profileRepository.isActivitySessionActive(user, getDrinkSessionSeconds()),
            activityType = findActivityType(user),
            isCurrentUser = true,
        )

    /**
     * setValue must run on Main, which is why refreshUser switches context before calling this.
     */
    private fun applyRefreshedUserInner(refreshedUser: User) {
        userLD.value = refreshedUser
    }

    /**
     * Returns the same user so the caller can post it as the removal event.
     */
    private suspend fun removeFriendInner(user: User): User {
        friendRepository.removeFriend(user.userNameId)
        return user
    }

    /**
     * Keeps groups list order. Example: groups A, B, C with A and C preselected give "A, C"; none
     * give an empty string.
     */
    private fun refreshSharingGroupsTitle() {
        // Names the groups the next check-in is shared with.
        sharingGroupsTitleLD.value = groups
            .filter { userPreferences?.preselectedGroupIds?.contains(it.id) == true }
            .joinToString(", ") { it.displayName }
    }

    fun loadOptions(friend: User) = launch { CheckInOptionsLoader(this@MainViewModel, friend).run() }

    /**
     * Checks out on IO and redraws the markers afterwards.
     */
    fun checkOut(user: User) = launch {
        withContext(Dispatchers.IO) { checkInRepository.checkOut(user) }
        refreshFriendsMarkers()
    }

    fun createDirection(friend: User) = launch {
        // Without a current location, or a friend without one, no direction is posted.
        val start = withContext(Dispatchers.IO) { locationRepository.getCurrentLocation() } ?: return@launch
        val end = friend.currentLocation ?: return@launch
        directionLD.value = start to LatLng(end.latitude, end.longitude)
    }

    /**
     * Asks for a rating unless the user already answered (a Later answer counts again once it has
     * expired).
     */
    fun checkRateApp() {
        rateAppLD.value = preferences.rateAppAnswer == RateAppAnswer.Undefined
    }

    /**
     * Starts the user, preferences, friends, friend-request, statistics and chat subscriptions, each
     * in its own IO coroutine, so one failing stream does not stop the others.
     */
    private fun subscribeOnUpdates() {
        // Sharing friends and activity types are rebuilt before the streams start.
        refreshSharingFriends()
        refreshActivityTypes()

        launch(Dispatchers.IO) { UserUpdatesSubscription(this@MainViewModel)(this) }
        launch(Dispatchers.IO) { PreferencesSubscription(this@MainViewModel)() }
        launch(Dispatchers.IO) { FriendsSubscription(this@MainViewModel)() }
        launch(Dispatchers.IO) { subscribeOnOpenFriendRequests() }
        launch(Dispatchers.IO) { subscribeOnSentFriendRequests() }
        launch(Dispatchers.IO) { subscribeOnStatistics() }
        // Errors in the chats stream go to handleChatsError, and collection stops there.
        launch(Dispatchers.IO) {
            chatRepository.subscribeOnChatsMetadata()
                .catch { e -> handleChatsError(e) }
                .collect(ChatsCollector(this@MainViewModel))
        }
        launch(Dispatchers.IO) {
            profileRepository.subscribeOnHandledSuggestions()
                .catch { onError(it) }
                .collect { handledIds ->
                    if (currentCoroutineContext().isActive) {
                        // The snapshot comes before the list is replaced; list equality also
                        // compares order, so the same ids in another order still count as a
                        // change.
                        val old = handledSuggestions.toList()
                        handledSuggestions.clear()
                        handledSuggestions.addAll(handledIds)
                        // Only rebuild the feed when the handled set actually changed
                        if (old != handledSuggestions) refreshFeed()
                    }
                }
        }
    }

    /**
     * Restarts the group subscription for the groups the user is a member of now.
     */
    fun subscribeOnGroups() {
        groupsUpdatesJob?.cancel()
        // With no loaded user or no memberships, the collector gets an empty list.
        groupsUpdatesJob = launch(Dispatchers.IO) { collectGroups(userLD.value?.memberInGroups ?: emptyList()) }
    }

    /**
     * Applies the chosen map mode through the top-level helper of the same name.
     */
    fun setCheckInMapOptions(checkInType: CheckInType) = launch { setCheckInMapOptionsInner(checkInType) }

    fun changeCustomActivityName(activityType: ActivityType, customName: String) = launch(Dispatchers.IO) {
        // Calls the top-level function of the same name with this view model as first argument;
        // the extra argument selects it, so this is not a recursive call.
        changeCustomActivityName(this@MainViewModel, activityType, customName)
    }

    /**
     * Runs the ghost mode change through its helper with the requested value.
     */
    fun setGhostModeIsOn(ghostModeIsOn: Boolean) = launch { GhostModeIoBlock(this@MainViewModel, ghostModeIsOn).run() }
}
