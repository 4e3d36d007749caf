/*
 * Backs a comments screen for one location-history post. loadComments records the post and
 * resolves its owner and the current user, then starts three long-lived subscriptions (new
 * comments, comment mute settings, feed updates) and merges in a first fetched page. All of them
 * write LiveData that the UI observes. feedAndCommentsLD always ends with one FeedItem after the
 * newest-first CommentItems, and every writer rebuilds it from the CommentItems already held.
 * muteComments, unmuteComments and sendComment read the lateinit fields, so they need
 * loadComments' coroutine to have set them first.
 */
package app.sybelio.android.feature.main.comments

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.entity.LocationHistory
import app.sybelio.android.entity.User
import app.sybelio.android.entity.list_item.CommentItem
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.repository.comment.CommentRepository
import app.sybelio.android.repository.feed.FeedRepository
import app.sybelio.android.repository.friend.FriendRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import com.soltevia.adapter.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch

class CommentsViewModel(
    applicationContext: Application,
    private val profileRepository: ProfileRepository,
    private val friendRepository: FriendRepository,
    private val settingsRepository: SettingsRepository,
    private val commentsRepository: CommentRepository,
    private val feedRepository: FeedRepository
) : BaseViewModel(applicationContext) {

    /**
     * Null until the first write. After that it holds CommentItems sorted newest first, then a
     * single FeedItem, except briefly between the page merge and the refreshFeed that follows it.
     */
    val feedAndCommentsLD = MutableLiveData<List<ListItem>>()
    val userLD: MutableLiveData<User> = MutableLiveData()
    val isNotificationDisabledLD: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Pairs the post owner with what profileRepository reports as an active session for this post
     * under the cached session length.
     */
    val postOptionLD: MutableLiveData<Pair<User, Boolean>> = MutableLiveData()

    /**
     * Both are assigned inside loadComments' coroutine, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var postOwner: User
    private lateinit var locationHistory: LocationHistory

    // Read from settings on first use, then cached.
    private var drinkSessionSeconds: Long? = null

    /**
     * Keeps the current CommentItems in order and drops any old FeedItem, then appends a new one.
     * For example, [C1, C2, Feed(old)] becomes [C1, C2, Feed(new)]. It runs on Main so its read
     * and write of the list cannot interleave with the comment collector.
     */
    private fun refreshFeed() = launch(Dispatchers.Main) {
        feedAndCommentsLD.value = buildList<ListItem> {
            feedAndCommentsLD.value
                ?.filterIsInstance<CommentItem>()
                ?.let { addAll(it) }
            add(createFeedItem())
        }
    }

    /**
     * Reads locationHistory at call time, so a feed update reaches the list only when some writer
     * rebuilds it.
     */
    private fun createFeedItem() = FeedItem(locationHistory, false, false, false, false)

    /**
     * A non-null friend or user skips the matching fetch on IO.
     */
    fun loadComments(locationHistory: LocationHistory, friend: User?, user: User?) {
        launch {
            this@CommentsViewModel.locationHistory = locationHistory

            val resolvedPostOwner = friend ?: withContext(Dispatchers.IO) {
                friendRepository.fetchFriend(locationHistory.userId)
            }
            postOwner = resolvedPostOwner

            val resolvedUser = user ?: withContext(Dispatchers.IO) {
                profileRepository.fetchUser()!!
            }
            userLD.value = resolvedUser

            postOptionLD.value = withContext(Dispatchers.IO) {
                if (drinkSessionSeconds == null) {
                    drinkSessionSeconds = settingsRepository.getDrinkSessionSeconds()
                }

                val isMyOwnActivitySession = profileRepository
                    .isActivitySessionActive(locationHistory, drinkSessionSeconds!!)

                return@withContext postOwner to isMyOwnActivitySession
            }

            // collect suspends for as long as the flow runs, so each subscription gets its own
            // child coroutine and the page fetch below still proceeds.
            launch(Dispatchers.Main) {
                commentsRepository
                    .subscribeOnNewComments(locationHistory)
                    .catch { onError(it) }
                    .collect { comment ->
                        if (isActive) {
                            // Puts the incoming comment first and drops any held copy with the
                            // same id, so a redelivered comment replaces its old copy instead of
                            // duplicating it. For example, held [5, 7, 3] plus new 7 gives
                            // [7(new), 5, 3] before sorting.
                            val newList = listOf(comment).let { newCommentItem ->
                                newCommentItem + (feedAndCommentsLD.value
                                    ?.filterIsInstance<CommentItem>()
                                    ?.map(CommentItem::comment)
                                    ?.filter { oldComment -> oldComment.id != comment.id }
                                    .orEmpty())
                            }
                            // Sorting by timestamp descending puts the new comment in place even
                            // when it is older than some held ones.
                            val sorted = newList
                                .sortedByDescending { it.timestamp }
                                .map(::CommentItem)
                                .plus(createFeedItem())

                            // Set on Main, like refreshFeed, so neither rebuilds the list from a
                            // value that lacks the other's comment.
                            feedAndCommentsLD.value = sorted
                        }
                    }
            }

            launch(Dispatchers.IO) {
                commentsRepository.subscribeOnCommentSettings(locationHistory, resolvedUser.userNameId)
                    .catch { onError(it) }
                    .collect { commentSettings ->
                        if (isActive) {
                            // postValue is used because this collector runs on IO. The value is
                            // true when the current user's userNameId is in the mute list.
                            isNotificationDisabledLD.postValue(
                                commentSettings.muteUserNameIds.contains(resolvedUser.userNameId)
                            )
                        }
                    }
            }

            launch(Dispatchers.IO) {
                feedRepository.subscribeOnFeedUpdates(locationHistory)
                    .catch { onError(it) }
                    .collect { locationHistory ->
                        if (isActive) {
                            // Replaces the post that createFeedItem and the mute calls use from
                            // now on.
                            this@CommentsViewModel.locationHistory = locationHistory
                            refreshFeed()
                        }
                    }
            }

            // Merges the first page of up to 25 comments with comments already received, newest
            // first; refreshFeed then appends the feed item.
            val firstPage = withProgress {
                commentsRepository
                    .fetchComments(locationHistory, 25L)
                    .filterNotNull()
            }
            // Comments already delivered by the subscription take precedence over fetched ones
            // with the same id. For example, received [9] and fetched [9, 4] give [9, 4].
            val received = feedAndCommentsLD.value
                ?.filterIsInstance<CommentItem>()
                ?.map(CommentItem::comment)
                .orEmpty()
            // This list has no FeedItem, and refreshFeed on the next line appends it again.
            feedAndCommentsLD.value = (received + firstPage.filter { fetched -> received.none { it.id == fetched.id } })
                .sortedByDescending { it.timestamp }
                .map(::CommentItem)
            refreshFeed()
        }
    }

    /**
     * Uses the user loaded by loadComments when there is one, and otherwise fetches it.
     */
    fun muteComments() = launch {
        val user = userLD.value
            ?: withContext(Dispatchers.IO) { profileRepository.fetchUser()!! }
        commentsRepository.muteCommentNotifications(
            locationHistory = locationHistory,
            userNameId = user.userNameId
        )
    }

    fun unmuteComments() = launch {
        val user = userLD.value
            ?: withContext(Dispatchers.IO) { profileRepository.fetchUser()!! }
        commentsRepository.unmuteCommentNotifications(
            locationHistory = locationHistory,
            userNameId = user.userNameId
        )
    }

    fun sendComment(content: String) {
        launch {
            withInternetConnection {
                // When userLD has not been set yet, no comment is sent.
                userLD.value?.let { user ->
                    commentsRepository.sendComment(
                        authUser = user,
                        postOwner = postOwner,
                        text = content,
                        history = locationHistory
                    )
                }
            }
        }
    }

}
