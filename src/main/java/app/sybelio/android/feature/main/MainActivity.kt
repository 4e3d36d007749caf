/*
 * Runs the main screen, with navigation going through viewModel.pageLD. Its observer calls
 * changePage, which puts a fragment into R.id.flContainer (reusing the last added instance of that
 * fragment class, or adding a new one), starts SearchActivity, or starts the camera flow, and then
 * calls changeView to redraw the toolbar, bottom menu and quick check-in button. Back-stack
 * changes, a refused camera permission and an empty photo go through invalidateCurrentPage, which
 * works out the page from the fragment now in the container and redraws the toolbar without a
 * fragment transaction. The activity result launchers are registered in onCreate before anything
 * can launch them, and viewModel.checkInPhotoFile carries the photo file from takePhoto to its
 * result. Push data in the intent is parsed by handleIntent on creation and on each new intent,
 * while locally broadcast replies are received only between onResume and onPause.
 */
package app.sybelio.android.feature.main

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sybelio.android.R
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.callback.OnBackPressedCallback
import app.sybelio.android.databinding.ActivityMainBinding
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.PushType
import app.sybelio.android.entity.QuickCheckInAction
import app.sybelio.android.entity.ShareableEvent
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.auth.AuthActivity
import app.sybelio.android.feature.main.add_contacts.AddContactsFragment
import app.sybelio.android.feature.main.add_friends.AddFriendsFragment
import app.sybelio.android.feature.main.chat.ChatFragment
import app.sybelio.android.feature.main.check_in.CheckInFragment
import app.sybelio.android.feature.main.comments.CommentsFragment
import app.sybelio.android.feature.main.friend_settings.FriendSettingsFragment
import app.sybelio.android.feature.main.friends.FriendsFragment
import app.sybelio.android.feature.main.group_chat.GroupChatFragment
import app.sybelio.android.feature.main.group_chat_settings.GroupChatSettingsFragment
import app.sybelio.android.feature.main.likes.LikesFragment
import app.sybelio.android.feature.main.new_profile.NewProfileFragment
import app.sybelio.android.feature.main.notification_center.NotificationCenterFragment
import app.sybelio.android.feature.main.profile.ProfileFragment
import app.sybelio.android.feature.main.public_profile.PublicProfileFragment
import app.sybelio.android.feature.main.qr.QRFragment
import app.sybelio.android.feature.main.settings.SettingsFragment
import app.sybelio.android.feature.main.settings.advanced_settings.AdvancedSettingsFragment
import app.sybelio.android.feature.main.settings.change_name.ChangeNameFragment
import app.sybelio.android.feature.main.settings.geek_menu.GeekMenuFragment
import app.sybelio.android.feature.main.sharing_friends.SharingFriendsFragment
import app.sybelio.android.feature.main.sharing_groups.SharingGroupsFragment
import app.sybelio.android.feature.search.SearchActivity
import app.sybelio.android.feature.stories.StoriesActivity
import app.sybelio.android.utils.dialogs.RateAppDialog
import app.sybelio.android.utils.extensions.addFragment
import app.sybelio.android.utils.extensions.asBundleKey
import app.sybelio.android.utils.extensions.asIntentKey
import app.sybelio.android.utils.extensions.clear
import app.sybelio.android.utils.extensions.copyText
import app.sybelio.android.utils.extensions.createPhotoFile
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.hide
import app.sybelio.android.utils.extensions.isPermissionGranted
import app.sybelio.android.utils.extensions.registerForResult
import app.sybelio.android.utils.extensions.rotate
import app.sybelio.android.utils.extensions.show
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.extensions.withPermissionsCheck
import app.sybelio.android.utils.helpers.IntentHelper
import app.sybelio.android.utils.lib.EventObserver
import coil.load
import coil.transform.CircleCropTransformation
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.snackbar.Snackbar
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import java.io.Serializable
import java.util.Locale
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.isSubclassOf
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Hosts the app's pages in R.id.flContainer. changePage maps each Page to a fragment, an activity
 * or a camera permission request.
 *
 * Passed as the callback to MapsInitializer in contentPreparation, so the renderer result is
 * reported back to this activity.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), OnMapsSdkInitializedCallback {

    /**
     * Shared navigation and data state. Its pageLD drives changePage through the observer in
     * onSubscribe, and most LiveData observed there belong to it.
     */
    val viewModel: MainViewModel by viewModel()
    /**
     * Receives toolbar clicks tagged with the page that set them, and supplies the option button
     * text through toolbarOptionText.
     */
    val controlsViewModel: MainControlsViewModel by viewModel()

    /**
     * Each launcher is assigned in onCreate, and using one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var takePhotoResultLauncher: ActivityResultLauncher<Intent>
    lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>
    /**
     * Handed to withPermissionsCheck for both location permissions, so its callback in onCreate
     * handles the user's answer.
     */
    lateinit var locationPermissionResultLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Both carry results back from StoriesActivity. The stories launcher acts only on RESULT_OK,
     * the public review launcher on any result.
     */
    lateinit var storiesResultLauncher: ActivityResultLauncher<Intent>
    lateinit var publicReviewResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Starts the camera app so it writes a check-in photo into a new file. The result callback in
     * onCreate decides by the file's length what happens next.
     */
    private fun takePhoto() {
        // The file is created and stored in checkInPhotoFile before the camera check, so it is
        // kept even when no camera app resolves and nothing is launched.
        val file = applicationContext.createPhotoFile()
        viewModel.checkInPhotoFile = file

        val context = applicationContext
        val launcher = takePhotoResultLauncher
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Only launch the camera if some app can handle the capture intent
        if (intent.resolveActivity(context.packageManager) != null) {
            // The camera app writes the picture into the file through a content URI from
            // FileProvider. getUriForFile throws IllegalArgumentException if the file lies outside
            // the paths configured for that authority.
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(context, "app.sybelio.android.fileprovider", file),
            )
            // Grants the receiving camera app read and write access to that URI for this capture.
            // Without the write grant it could not store the photo.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            launcher.launch(intent)
        }
    }

    /**
     * Matches only the custom reply action. Because the receiver is registered through
     * LocalBroadcastManager, only broadcasts sent inside the app through that manager reach it.
     */
    private val foregroundReplyIntentFilter = IntentFilter("app.sybelio.custom_reply")
    /**
     * Handles replies to message pushes while the activity is in front. arg1 is the peer login,
     * arg2 the peer id and arg3 the reply text, passed on as friendUserNameId, title and body with
     * isSelf false. handleIntent maps the same three arguments for a tapped Message push but with
     * isSelf true.
     */
    private val foregroundReplyBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                // The bundle is fetched again for each argument. getArg returns null for a missing
                // bundle, so a broadcast without it yields four nulls.
                val type = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg0")
                val peerLogin = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg1")
                val peerId = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg2")
                val replyText = getBundleExtra("key".asIntentKey()).getArg<String>(arg = "arg3")

                when (PushType.byType(type = type)) {
                    // takeIf lets the chain go on only when all three values are present, which is
                    // why the !! below cannot throw. Any other push type, or a missing value, is
                    // dropped silently.
                    PushType.Message -> peerLogin
                        ?.takeIf { peerId != null && replyText != null }
                        ?.let { peerLogin ->
                            viewModel.handleCustomReply(
                                title = peerId!!,
                                body = replyText!!,
                                friendUserNameId = peerLogin,
                                isSelf = false,
                            )
                        }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Extra names for push data. Each goes through asIntentKey or asBundleKey before lookup, and
     * the foreground receiver uses the same literals directly.
     */
    companion object {
        private const val EXTRA_BUNDLE = "key"
        private const val EXTRA_VALUE_PUSH_TYPE = "arg0"
        private const val EXTRA_VALUE_ARG1 = "arg1"
        private const val EXTRA_VALUE_ARG2 = "arg2"
        private const val EXTRA_VALUE_ARG3 = "arg3"
    }

    // Reads the push type and its arguments from the intent extras and routes
    // the matching action to the view model.
    fun handleIntent() {
        // Both invite checks run on every call, whether or not the intent carries push data, so
        // each onNewIntent repeats them.
        viewModel.checkInvites()
        viewModel.checkGroupInvites()
        // The type is read with getSerializable and cast to String. An intent without the bundle
        // or the key gives null and nothing further happens, while a stored value of another type
        // makes the cast throw ClassCastException.
        val pushType = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_PUSH_TYPE.asBundleKey()) as String?
        if (pushType != null) {
            // Types other than the four handled below are logged as errors and otherwise ignored.
            when (PushType.byType(pushType)) {
                PushType.CheckIn -> {
                    // CheckIn prefers opening the feed entry of `from` and needs `from`, the check-in id and a
                    // non-empty notification time. Otherwise it falls back to zooming on `from`. If neither
                    // is present, nothing happens.
                    val from = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    val id = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG2.asBundleKey()) as String?
                    val notificationTime = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG3.asBundleKey()) as String?

                    if (!notificationTime.isNullOrEmpty() && id != null && from != null) {
                        viewModel.openFeed(userUUID = from, checkInId = id)
                    } else if (from != null) {
                        viewModel.zoomIfNeeded(from)
                    }
                }
                PushType.Message -> {
                    // arg1 holds the friend id, arg2 the source used as the title and arg3 the
                    // message body, and all three must be present.
                    val friendId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    val source = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG2.asBundleKey()) as String?
                    val message = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG3.asBundleKey()) as String?
                    if (friendId != null && source != null && message != null) {
                        // isSelf is true here, unlike the foreground reply receiver, which passes
                        // false for the same argument layout.
                        viewModel.handleCustomReply(title = source, body = message, friendUserNameId = friendId, isSelf = true)
                    }
                }
                PushType.GroupMessage -> {
                    // Only arg1, the group id, is read, and without it the push is dropped.
                    val groupId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    if (groupId != null) {
                        viewModel.openGroupChat(groupId)
                    }
                }
                PushType.Comment -> {
                    val postOwnerId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG1.asBundleKey()) as String?
                    val postId = intent.getBundleExtra(EXTRA_BUNDLE.asIntentKey())?.getSerializable(EXTRA_VALUE_ARG2.asBundleKey()) as String?
                    if (postOwnerId != null && postId != null) {
                        // Passed positionally as userUUID and checkInId, so a comment push opens a
                        // feed entry the same way as a CheckIn push with all three values.
                        viewModel.openFeed(postOwnerId, postId)
                    }
                }
                else -> Timber.e("Unhandled push notification type: $pushType")
            }
        }
    }

    override fun contentPreparation() {
        // Asks for the latest renderer. The SDK may still use the legacy one, and
        // onMapsSdkInitialized logs that case.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
    }

    override fun createBinding(inflater: LayoutInflater): ActivityMainBinding = ActivityMainBinding.inflate(inflater)

    /**
     * Redraws only the toolbar, bottom menu and quick check-in button, while changePage switches
     * the fragments. The block right below first hides every optional toolbar control and removes
     * its click listener, so a handler from the previous page, such as CheckIn's option button,
     * cannot fire on the next one. Each branch then turns on only what its page needs. The back
     * arrow is not part of that reset, so each drawing branch sets it, and the pages in the last
     * branch leave it as it was.
     */
    fun changeView(page: Page) {
        binding.run {
            // Marks the page in the bottom menu, even for pages that then hide the menu.
            menuView.highlightPage(page)
            closeKeyboard()
            toolbar.run {
                ivToolbarIcon.gone()
                ivAddFriend.gone()
                tvTitle.visible()
                tvOption.setOnClickListener(null)
                tvOption.gone()
                viewTitle.gone()
                tvSubtitle.gone()
                ivMenu.setOnClickListener(null)
                ivMenu.gone()
                ivMenuEnd.setOnClickListener(null)
                ivMenuEnd.gone()
                ivNotificationCenter.gone()
                tvNotificationCenterBadge.gone()
                // Restores the default title colour, which the Chat branch changes to violet.
                tvTitle.setTextColor(getCompatColor(R.color.colorLightText))
                viewTitle.setOnClickListener(null)
            }
            // Visible by default. Only the CheckIn and Chat branches hide it.
            fabQuickCheckIn.visible()
            when (page) {
                Page.Map -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("map_title")
                        ivArrowNavigationBack.gone()
                        ivAddFriend.visible()
                        ivNotificationCenter.visible()
                        // Elvis binds tighter than the comparison, so this reads (badge ?: 0) > 0.
                        // Preferences not loaded yet count as 0 and hide the badge, while a value
                        // of 3 shows it. The Feed, Chats and Me branches and the userPreferencesLD
                        // observer use the same test.
                        tvNotificationCenterBadge.visibility = if (viewModel.userPreferencesLD.value?.notificationBadgeValue ?: 0 > 0) View.VISIBLE else View.GONE
                    }
                    // The four tab pages show the bottom menu. The other drawing branches hide it
                    // with hide(true).
                    menuView.show()
                }
                Page.Feed -> {
                    toolbar.run {
                        ivArrowNavigationBack.gone()
                        // The feed has a start menu button only when groups are enabled in remote
                        // config.
                        if (remoteConfig.isGroupsEnabled) {
                            ivMenu.visible()
                            ivMenu.setOnClickListener {
                                // A selected feed group leads to the group picker and no group
                                // leads to the friends list. Setting pageLD carries out the change
                                // through the pageLD observer and changePage.
                                val currentFriends = viewModel.currentFeedGroupLD.value
                                if (currentFriends != null) {
                                    viewModel.pageLD.value = Page.SharingGroups
                                } else {
                                    viewModel.pageLD.value = Page.Friends
                                }
                                val menuIcon = binding.toolbar.ivMenu
                                menuIcon.rotate(180.0f)
                                menuIcon.setImageResource(R.drawable.ic_arrow_feed_back)
                            }
                        }
                        ivAddFriend.visible()
                        viewTitle.visible()
                        ivNotificationCenter.visible()
                        tvNotificationCenterBadge.visibility = if (viewModel.userPreferencesLD.value?.notificationBadgeValue ?: 0 > 0) View.VISIBLE else View.GONE
                    }
                    menuView.show()
                    // updateFriendsTitle returns at once unless pageLD already holds Feed. On the
                    // usual path through the pageLD observer it does, and it then sets the group's
                    // or the default title, icon and subtitle.
                    updateFriendsTitle(viewModel.currentFeedGroupLD.value)
                }
                Page.Chats -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("chat_title")
                        ivArrowNavigationBack.gone()
                        ivAddFriend.visible()
                        ivNotificationCenter.visible()
                        tvNotificationCenterBadge.visibility = if (viewModel.userPreferencesLD.value?.notificationBadgeValue ?: 0 > 0) View.VISIBLE else View.GONE
                    }
                    menuView.show()
                }
                Page.Me -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("drink_history_title")
                        ivArrowNavigationBack.gone()
                        ivMenu.visible()
                        // The start menu click is handed to controlsViewModel with the page,
                        // leaving the response to whatever observes it.
                        ivMenu.setOnClickListener { controlsViewModel.onMenuStartClicked(Page.Me) }
                        ivAddFriend.visible()
                        ivNotificationCenter.visible()
                        tvNotificationCenterBadge.visibility = if (viewModel.userPreferencesLD.value?.notificationBadgeValue ?: 0 > 0) View.VISIBLE else View.GONE
                    }
                    menuView.show()
                }
                Page.Likes -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("like_title")
                        // Secondary pages use the white back arrow, and only Chat uses the violet
                        // one.
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.Comments -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("checkin_detail_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        ivMenuEnd.setImageResource(R.drawable.ic_menu)
                        ivMenuEnd.visible()
                        // The comments page opens its settings sheet on this event.
                        ivMenuEnd.setOnClickListener {
                            controlsViewModel.onMenuEndClicked(Page.Comments)
                        }
                    }
                    menuView.hide(true)
                }
                Page.NotificationCenter -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("notifications_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.GroupChat -> {
                    toolbar.run {
                        // The title comes from groupLD when the page is drawn. A null group leaves
                        // the title empty, since setText(null) shows no text.
                        tvTitle.text = viewModel.groupLD.value?.displayName
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                    toolbar.viewTitle.visible()
                    // The group is read at click time, so settings open for whatever groupLD holds
                    // then, and a click with no group does nothing.
                    toolbar.viewTitle.setOnClickListener {
                        viewModel.groupLD.value?.let {
                            viewModel.openGroupSettings(it)
                        }
                    }
                }
                Page.GroupChatSettings -> {
                    toolbar.run {
                        tvTitle.text = viewModel.groupLD.value?.displayName
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.Profile -> {
                    toolbar.run {
                        // Profile and AddContacts share the add_friends_title key, while
                        // AddFriends shows the contact match result title.
                        tvTitle.text = remoteConfig.getString("add_friends_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.AddContacts -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("add_friends_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.AddFriends -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("contact_match_result_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.PublicProfile -> {
                    toolbar.run {
                        // The title comes from publicProfileLD as it is when the page is drawn.
                        tvTitle.text = viewModel.publicProfileLD.value?.displayName
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.QR -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("add_friend_qr_code")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.CheckIn -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("checkin_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        // The button text is set from remote config here, and
                        // controlsViewModel.toolbarOptionText may replace it later through its
                        // observer in onSubscribe.
                        tvOption.text = remoteConfig.getString("checkin_cta")
                        // The check-in page handles the option button: it closes the keyboard
                        // first and checks in on a later tap.
                        tvOption.setOnClickListener { controlsViewModel.onMenuOptionClicked(Page.CheckIn) }
                        tvOption.visible()
                    }
                    // The quick check-in button is hidden while the check-in page itself is shown.
                    fabQuickCheckIn.gone()
                    menuView.hide(true)
                }
                Page.SharingGroups -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("pick_group_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        tvOption.text = remoteConfig.getString("ok")
                        // The sharing-groups page applies its selection on this event.
                        tvOption.setOnClickListener(MainActivitySharingGroupsClickListener(this@MainActivity))
                        tvOption.visible()
                    }
                    menuView.hide(true)
                }
                Page.SharingFriends -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("pick_friends_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        tvOption.text = remoteConfig.getString("ok")
                        // The sharing-friends page applies its selection on this event.
                        tvOption.setOnClickListener(MainActivitySharingFriendsClickListener(this@MainActivity))
                        tvOption.visible()
                    }
                    menuView.hide(true)
                }
                Page.Friend -> {
                    // Read once when the page is drawn. The menu button shows only if the friend's
                    // profile is already loaded, and it stays hidden after a later load until
                    // changeView runs again, for example through invalidateCurrentPage.
                    val friendData = viewModel.friendProfileLD.value
                    toolbar.run {
                        tvTitle.text = friendData?.displayName
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        ivMenuEnd.setImageResource(R.drawable.ic_menu)
                        ivMenuEnd.setOnClickListener(MainActivityMenuClickListener(this@MainActivity, 0))
                        ivMenuEnd.isVisible = friendData != null
                    }
                    menuView.hide(true)
                }
                Page.Friends -> {
                    val user = viewModel.userLD.value
                    toolbar.run {
                        // Replaces the "[name]" placeholder with the user's display name, or an
                        // empty string if no user is loaded yet.
                        tvTitle.text = remoteConfig.getString("friend_list_title", args = *arrayOf("[name]" to (user?.displayName ?: "")))
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.Chat -> {
                    // Avatar, name and subtitle are drawn only when chatLD holds a chat whose
                    // first element is set. Otherwise only the back arrow below is applied.
                    viewModel.chatLD.value?.let { chat ->
                        chat.first?.let { friend ->
                            toolbar.run {
                                ivToolbarIcon.visible()
                                val avatar = friend.avatar
                                // A null avatar loads the placeholder resource directly. A URL
                                // loads with the same drawable as placeholder and error image,
                                // cropped to a circle.
                                if (avatar == null) {
                                    ivToolbarIcon.load(R.drawable.ic_user_placeholder_violet)
                                } else {
                                    ivToolbarIcon.load(avatar) {
                                        placeholder(R.drawable.ic_user_placeholder_violet)
                                        error(R.drawable.ic_user_placeholder_violet)
                                        transformations(CircleCropTransformation())
                                    }
                                }
                                tvTitle.text = friend.displayName
                                tvTitle.setTextColor(getCompatColor(R.color.colorViolet))
                                // The subtitle text is formatted either way, but the view shows
                                // only when a Snapchat name exists.
                                tvSubtitle.isVisible = friend.snapchatName != null
                                tvSubtitle.text = getString(R.string.snapchat_name_formatter, friend.snapchatName)
                                viewTitle.visible()
                                // Reads the chat again at click time and opens the chat partner's
                                // profile.
                                viewTitle.setOnClickListener(MainActivityChatClickListener(this@MainActivity, 0))
                            }
                        }
                    }
                    toolbar.run {
                        // This runs whether or not a chat was loaded.
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_violet_back)
                        ivArrowNavigationBack.visible()
                    }
                    fabQuickCheckIn.gone()
                    menuView.hide(true)
                }
                // Settings and GeekMenu share one title key.
                Page.Settings,
                Page.GeekMenu,
                -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("settings")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.FriendSettings -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("settings")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.ChangeName -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("change_name")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.AdvancedSettings -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("advanced_settings")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.SearchByName,
                Page.Camera,
                Page.Statistics,
                -> {
                    // These pages get only the reset above, the menu highlight and a log line.
                    // SearchByName never reaches here because changePage returns first. Camera
                    // arrives after changePage has started the camera flow, and Statistics has no
                    // fragment branch in changePage.
                    Timber.i("Ignored")
                }
            }
        }
    }

    /**
     * Redraws the toolbar for whatever fragment sits in R.id.flContainer, without a fragment
     * transaction. It runs after each back-stack change, a refused camera permission and an empty
     * photo. An empty container, or a fragment without a branch such as the sharing-group and
     * sharing-friend pickers, leaves the toolbar untouched.
     */
    fun invalidateCurrentPage() {
        when (val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)) {
            is MainFragment -> {
                // MainFragment serves the four tab pages, so its current tab decides the toolbar,
                // with Map as the fallback when it reports none.
                changeView(fragment.currentPage() ?: Page.Map)
                // The tab is then written back to the fragment's parentViewModel.pageLD so it
                // matches what is shown. If the fragment reports no tab, the old value is written
                // again.
                fragment.parentViewModel.pageLD.value =
                    fragment.currentPage() ?: fragment.parentViewModel.pageLD.value
            }

            is ChatFragment -> changeView(Page.Chat)
            is NewProfileFragment -> changeView(Page.Friend)
            is FriendsFragment -> changeView(Page.Friends)
            is CheckInFragment -> changeView(Page.CheckIn)
            is ProfileFragment -> changeView(Page.Profile)
            is LikesFragment -> changeView(Page.Likes)
            is CommentsFragment -> changeView(Page.Comments)
            is NotificationCenterFragment -> changeView(Page.NotificationCenter)
            is GroupChatFragment -> changeView(Page.GroupChat)
            is GroupChatSettingsFragment -> changeView(Page.GroupChatSettings)
            is PublicProfileFragment -> changeView(Page.PublicProfile)
            is QRFragment -> changeView(Page.QR)
            is SettingsFragment -> changeView(Page.Settings)
            is FriendSettingsFragment -> changeView(Page.FriendSettings)
            is ChangeNameFragment -> changeView(Page.ChangeName)
            is GeekMenuFragment -> changeView(Page.GeekMenu)
            is AdvancedSettingsFragment -> changeView(Page.AdvancedSettings)
            is AddContactsFragment -> changeView(Page.AddContacts)
            is AddFriendsFragment -> changeView(Page.AddFriends)
        }
    }

    /**
     * Gives the fragment in the container the first chance. If it does not implement
     * OnBackPressedCallback or returns false, the activity finishes. The superclass is not called,
     * so the fragment back stack is popped only if the fragment's own handler does it.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        val backPressedHandled = (fragment as? OnBackPressedCallback)?.onBackPressed() ?: false
        if (!backPressedHandled) finish()
    }

    /**
     * Every launcher is registered here before the activity starts, as registerForActivityResult
     * requires, and before handleIntent or the permission check can use one. The starting page is
     * set before the bottom menu is built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On refusal the toolbar is redrawn for the fragment still showing. When the request came
        // through changePage(Camera), changeView(Camera) has already hidden that page's controls.
        cameraPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) takePhoto() else invalidateCurrentPage()
            }
        // Acts only on RESULT_OK. A story of another user loads its options, then storyLD is
        // cleared, and any other result leaves storyLD as it is.
        storiesResultLauncher = registerForResult { result ->
            if (result.resultCode == RESULT_OK) {
                viewModel.storyLD.value?.let { story ->
                    if (!story.isCurrentUser) {
                        viewModel.loadOptions(story)
                    }
                    viewModel.storyLD.clear()
                }
            }
        }
        // Runs for any result code. The destructuring takes the first component of the preview
        // pair, the user. Another user's profile is passed on through publicCheckInLD, and the
        // preview value is cleared either way.
        publicReviewResultLauncher = registerForResult {
            viewModel.publicPreviewLD.value?.let { (user) ->
                if (!user.isCurrentUser) {
                    viewModel.publicCheckInLD.value = user
                }
                viewModel.publicPreviewLD.clear()
            }
        }
        // Either precise or approximate location counts as granted, and a permission missing from
        // the result map counts as refused.
        locationPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
                val fineLocationGranted = permissionsResult[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
                val coarseLocationGranted = permissionsResult[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
                if (fineLocationGranted || coarseLocationGranted) {
                    viewModel.logEvent(AnalyticsEvent.GrantLocationPermissionTapped)
                    // viewModel joins the activity lifecycle as an observer only here or in the
                    // block at the end of onCreate.
                    lifecycle.addObserver(viewModel)
                } else {
                    viewModel.logEvent(AnalyticsEvent.SkipLocationPermissionTapped)
                    // On refusal the reason is shown twice: as a toast through toastLD and in a
                    // dialog whose positive button opens this app's settings page.
                    viewModel.toastLD.value = remoteConfig.getString("location_permission_desc")
                    showAlertDialog(
                        title = remoteConfig.getString("error"),
                        message = remoteConfig.getString("location_permission_desc"),
                        positiveText = remoteConfig.getString("settings"),
                        negativeText = remoteConfig.getString("cancel"),
                        onPositiveClick = {
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                // A URI of the form package:<packageName> names the app whose
                                // details page the settings screen opens.
                                val uri = Uri.fromParts("package", packageName, null)
                                data = uri
                            })
                        }
                    )
                }
            }
        // The file's length is checked whatever the resultCode. With no file or an empty one, the
        // file reference is dropped and the toolbar is redrawn, as after a refused camera
        // permission.
        takePhotoResultLauncher = registerForResult {
            // Only an actually written photo leads to the check-in page
            if ((viewModel.checkInPhotoFile?.length() ?: 0L) > 0L) {
                viewModel.pageLD.value = Page.CheckIn
            } else {
                viewModel.checkInPhotoFile = null
                invalidateCurrentPage()
            }
        }
        // The toolbar's back arrow takes the same path as the system back key.
        binding.toolbar.ivArrowNavigationBack.setOnClickListener { onBackPressed() }
        // Both set pageLD, so the page is opened through the pageLD observer and not only drawn.
        binding.toolbar.ivAddFriend.setOnClickListener(MainActivityProfileClickListener(this))
        binding.toolbar.ivNotificationCenter.setOnClickListener(MainActivityNotificationCenterClickListener(this))
        // first() throws NoSuchElementException when remote config supplies no tab. The first
        // tab's page becomes the starting page before the menu is built.
        val tabBarConfigs = remoteConfig.tabBarConfigs
        binding.menuView.apply {
            // A tab tap only sets pageLD, and the observer carries out the navigation.
            onPageChangeListener = { page -> viewModel.pageLD.value = page }
            viewModel.pageLD.value = tabBarConfigs.first().page
            setup(tabBarConfigs)
        }
        // This click path skips changePage. Without the quick check-in action it asks for the
        // camera permission on every tap. When the permission is already held, the request returns
        // granted without a dialog and takePhoto runs.
        binding.fabQuickCheckIn.setOnClickListener {
            // The server's quickCheckinAction "quickCheckin" makes the button check in at once.
            if (remoteConfig.quickCheckInAction == QuickCheckInAction.QuickCheckIn) MainActivityQuickCheckInClickListener(this).onClick(it)
            else cameraPermissionResultLauncher.launch(Manifest.permission.CAMERA)
        }
        // Parses the launch intent, and later intents arrive through onNewIntent.
        handleIntent()

        // After each push or pop, the toolbar is redrawn to match the fragment now on top.
        supportFragmentManager.addOnBackStackChangedListener {
            invalidateCurrentPage()
        }

        // The launcher is handed over for the request, so its callback above handles the answer.
        // The block adds viewModel as a lifecycle observer.
        withPermissionsCheck(
            *arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            launcher = locationPermissionResultLauncher
        ) {
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleIntent reads getIntent(), so the new intent must replace the stored one first.
        // Without this, the launch intent's push data would be handled again.
        setIntent(intent)
        handleIntent()
    }

    override fun onResume() {
        super.onResume()
        // Registered on resume and removed on pause, so foreground replies are handled only while
        // the activity is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            foregroundReplyBroadcastReceiver,
            foregroundReplyIntentFilter
        )
    }

    override fun onPause() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundReplyBroadcastReceiver)
        } catch (e: Exception) {
            // The receiver may not be registered
        }
        super.onPause()
    }

    /**
     * Only logs: the legacy renderer is reported as an error, and the latest one needs nothing.
     */
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Unit
            MapsInitializer.Renderer.LEGACY -> Timber.e("The legacy version of the Google Map renderer is used.")
        }
    }

    /**
     * Registers every observer with the activity as lifecycle owner, so they stop with it. Several
     * handlers clear their LiveData after acting, because LiveData hands its last value again to
     * an observer that is re-attached, for example after a configuration change, and the dialog or
     * launch would repeat.
     */
    override fun onSubscribe() {
        super.onSubscribe()

        viewModel.userPreferencesLD.observe(this) {
            with (binding.toolbar) {
                val page = viewModel.pageLD.value
                // The count is written even when the badge stays hidden.
                tvNotificationCenterBadge.text = it.notificationBadgeValue.toString()
                // The badge shows only when the count is above zero and the page is Map, Feed,
                // Chats or Me. A count of 0 hides it on every page.
                tvNotificationCenterBadge.isVisible = it.notificationBadgeValue > 0 && (
                        page == Page.Map || page == Page.Feed || page == Page.Chats || page == Page.Me
                )
            }
        }
        // Each text from the invite is taken in the device language and falls back to its remote
        // config key when the invite lacks it. Both buttons save the invite time, and the positive
        // one also shares to Snapchat.
        viewModel.forceSnapchatInviteLD.observe(this) { snapchatInvite ->
            if (snapchatInvite == null) return@observe

            this.showAlertDialog(
                title = snapchatInvite.alertTitle?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("snapchatforce_title"),
                message = snapchatInvite.alertMessage?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("snapchatforce_text"),
                positiveText = snapchatInvite.alertCTA?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("ok"),
                negativeText = snapchatInvite.alertCancel?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("later"),
                onPositiveClick = {
                    SaveForceInviteTimeAction(viewModel).invoke()
                    viewModel.shareToSnapchat(ShareableEvent.FirstOpen)
                },
                onNegativeClick = SaveForceInviteTimeAction(viewModel)
            )
            viewModel.forceSnapchatInviteLD.clear()
        }
        // Unlike the Snapchat variant, the positive button runs ShareFirstOpenAction with this
        // activity.
        viewModel.forceNonSnapchatInviteLD.observe(this) { nonSnapchatInvite ->
            if (nonSnapchatInvite == null) return@observe

            // This uses the same remote config keys as the Snapchat invite. Only the share target
            // differs.
            this.showAlertDialog(
                title = nonSnapchatInvite.alertTitle?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("snapchatforce_title"),
                message = nonSnapchatInvite.alertMessage?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("snapchatforce_text"),
                positiveText = nonSnapchatInvite.alertCTA?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("ok"),
                negativeText = nonSnapchatInvite.alertCancel?.getLocalizedText(Locale.getDefault().language) ?: viewModel.remoteConfig.getString("later"),
                onPositiveClick = ShareFirstOpenAction(viewModel, this),
                onNegativeClick = SaveForceInviteTimeAction(viewModel)
            )
            viewModel.forceNonSnapchatInviteLD.clear()
        }
        viewModel.storyLD.observe(this) {
            if (it == null) return@observe

            // StoriesActivity receives the story owner's userNameId, and its answer returns to
            // storiesResultLauncher in onCreate.
            val intent = IntentHelper.createIntent(it.userNameId)
            intent.component = ComponentName(this, StoriesActivity::class.java)
            storiesResultLauncher.launch(intent)
        }
        viewModel.publicPreviewLD.observe(this) {
            if (it == null) return@observe

            val user = it.first
            val previewModel = it.second
            // The pair holds the user and a preview model, both placed in the intent. The result
            // returns to publicReviewResultLauncher.
            val intent = IntentHelper.createIntent(user.userNameId, previewModel)
            intent.component = ComponentName(this, StoriesActivity::class.java)
            publicReviewResultLauncher.launch(intent)
        }
        viewModel.toastLD.observe(this, Observer(ToastStringReference(this)))
        viewModel.errorLD.observe(this, Observer(ToastThrowableReference(this)))
        // Connection errors show a fixed dialog with only an OK button.
        viewModel.internetConnectionErrorLD.observe(this) {
            this.showAlertDialog(
                title = this.remoteConfig.getString("no_connection_title"),
                message = this.remoteConfig.getString("no_connection_desc"),
                positiveText = this.remoteConfig.getString("ok")
            )
        }
        // The positive button opens the system location settings, where location can be turned on.
        viewModel.locationErrorLD.observe(this) {
            this.showAlertDialog(
                title = this.remoteConfig.getString("error"),
                message = this.remoteConfig.getString("missing_location_error"),
                positiveText = this.remoteConfig.getString("settings"),
                negativeText = this.remoteConfig.getString("cancel"),
                onPositiveClick = {
                    val intent = Intent()
                    intent.action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    this.startActivity(intent)
                }
            )
        }
        // The place where a page change is carried out: whatever sets pageLD, from tabs, toolbar
        // buttons or this activity, is navigated through changePage here.
        viewModel.pageLD.observe(this) { changePage(it) }
        viewModel.installAppLD.observe(this) {
            // Opens the store page of the app with this package name.
            try {
                // The value is a package name. Without a store app, the ActivityNotFoundException
                // is caught and nothing happens.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$it")))
            } catch (e: ActivityNotFoundException) {
            }
        }
        viewModel.shareLinkLD.observe(this) {
            // The link goes out as plain text through the system chooser, titled from remote
            // config.
            val chooserText = viewModel.remoteConfig.getString("send_link_via")
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, it)
            startActivity(Intent.createChooser(shareIntent, chooserText))
        }
        viewModel.onLogoutLD.observe(this, EventObserver {
            val intent = IntentHelper.createIntent()
            intent.component = ComponentName(this, AuthActivity::class.java)
            // The new-task and clear-task flags start AuthActivity in a fresh task, and
            // finishAffinity closes this activity and those below it with the same affinity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            finishAffinity()
            startActivity(intent)
        })
        // Account deletion ends the same way as logout.
        viewModel.onAccountDeletedLD.observe(this, EventObserver {
            val intent = IntentHelper.createIntent()
            intent.component = ComponentName(this, AuthActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            finishAffinity()
            startActivity(intent)
        })
        viewModel.checkInDeletedLD.observe(this, EventObserver {
            this.toast(viewModel.remoteConfig.getString("checkin_not_found_error_message"))
        })
        // Accept logs analytics and runs AcceptFriendRequestAction, and decline calls
        // handleFriendRequest with false. The onDismiss handler opens a warning whose OK button
        // puts the same request back into openRequestLD, which fires this observer again. Its
        // cancel button runs DismissFriendRequestAction2.
        viewModel.openRequestLD.observe(this) {
            if (it == null) return@observe

            viewModel.logEvent(AnalyticsEvent.ReceivedFriendRequest)
            this.showAlertDialog(
                title = this.remoteConfig.getString("received_friend_request_title"),
                message = this.remoteConfig.getString("received_friend_request_message", args = *arrayOf("[name]" to it.displayName)),
                positiveText = this.remoteConfig.getString("accept"),
                negativeText = this.remoteConfig.getString("cancel"),
                onPositiveClick = {
                    viewModel.logEvent(AnalyticsEvent.AcceptFriendRequest)
                    AcceptFriendRequestAction(this, it).invoke()
                },
                onNegativeClick = {
                    viewModel.handleFriendRequest(it.userNameId, false)
                },
                onDismiss = {
                    this.showAlertDialog(
                        title = this.remoteConfig.getString("received_friend_request_title"),
                        message = this.remoteConfig.getString("friend_request_warning_message"),
                        positiveText = this.remoteConfig.getString("ok"),
                        negativeText = this.remoteConfig.getString("cancel"),
                        onPositiveClick = {
                            // Shows the request dialog again.
                            viewModel.openRequestLD.value = it
                        },
                        onNegativeClick = DismissFriendRequestAction2(this, it)
                    )
                }
            )
        }
        viewModel.socialMediaItemLD.observe(this) {
            // Sharing from the add-friend screen logs the chosen channel and sends the link for
            // that channel.
            viewModel.sendLink(AnalyticsEvent.ShareOnAddFriend(it.channel), it, ShareableEvent.AddFriend)
        }
        viewModel.openLinkLD.observe(this) {
            // The pair is a package name and a text. The text is copied first, then the app starts
            // if it has a launch intent, so a null intent or a failed lookup just leaves the text
            // in the clipboard.
            copyText(it.second)
            var i: Intent? = null
            try {
                i = packageManager.getLaunchIntentForPackage(it.first)
            } catch (_: Exception) {

            }
            if (i != null) {
                startActivity(i)
            }
        }
        viewModel.whatsAppLinkLD.observe(this) {
            if (it == null) return@observe

            // WhatsApp is targeted by package. If no activity in it accepts the send intent, the
            // link is copied and a copied toast is shown instead, and the value is cleared at the
            // end in both cases.
            var whatsappInstalled = true
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.setPackage("com.whatsapp")
            sendIntent.putExtra(Intent.EXTRA_TEXT, it)
            if (sendIntent.resolveActivity(packageManager) != null) {
                startActivity(sendIntent)
            } else {
                whatsappInstalled = false
            }

            if (!whatsappInstalled) {
                copyText(it)
                toast(viewModel.remoteConfig.getString("copied"))
            }
            viewModel.whatsAppLinkLD.clear()
        }
        viewModel.copyLinkLD.observe(this) {
            copyText(it)
            toast(viewModel.remoteConfig.getString("copied"))
        }
        // updateFriendsTitle ignores groups that change while another page is shown.
        viewModel.currentFeedGroupLD.observe(this) { updateFriendsTitle(it) }
        viewModel.checkInOptionsLD.observe(this, Observer(ShowCheckInBottomOptions(this)))
        viewModel.nonCheckInOptionsLD.observe(this, Observer(ShowNonCheckInBottomOptions(this)))
        // For example, start (52.5, 13.4) and end (48.1, 11.6) give api=1, origin "52.5, 13.4" and
        // destination "48.1, 11.6" as query parameters, encoded by the builder. The URL opens in
        // whatever app handles it.
        viewModel.directionLD.observe(this) {
            if (it == null) return@observe

            val startPoint = it.first
            val endPoint = it.second
            val gmmIntentUri =
                Uri.Builder()
                    .scheme("https")
                    .authority("www.google.com").appendPath("maps").appendPath("dir").appendPath("")
                    .appendQueryParameter("api", "1")
                    .appendQueryParameter("origin", "${startPoint.latitude}, ${startPoint.longitude}")
                    .appendQueryParameter("destination", "${endPoint.latitude}, ${endPoint.longitude}")
                    .build()
            this.startActivity(Intent(Intent.ACTION_VIEW, gmmIntentUri))
            viewModel.directionLD.clear()
        }
        viewModel.friendRequestHandledLD.observe(this) {
            viewModel.logEvent(AnalyticsEvent.AddedNewFriend)
        }
        viewModel.rateAppLD.observe(this) {
            // Only a true value opens the rating dialog, and false is ignored.
            if (!it) return@observe

            RateAppDialog(
                context = this,
                onPositive = RateAppMarketAction(viewModel, this),
                onLater = RateAppLaterAction(this),
                onNegative = RateAppNoThanksAction(viewModel)
            ).show()
        }
        viewModel.unreadChatsCountLD.observe(this, Observer(UnreadChatsBadgeFunction(binding.menuView)))
        viewModel.openFriendRequestsCountLD.observe(this, Observer(OpenFriendRequestsBadgeFunction(binding.menuView)))
        viewModel.friendRequestSentLD.observe(this) {
            if (it == null) return@observe

            val title = viewModel.remoteConfig.getString("success")
            // The name part is the display name alone when the Snapchat name is null or empty,
            // otherwise "D (S)" for display name D and Snapchat name S.
            val message = viewModel.remoteConfig.getString(
                "friend_request_sent_message",
                args = *arrayOf("[name]" to if (it.snapchatName.isNullOrEmpty()) it.displayName
                else "${it.displayName} (${it.snapchatName})")
            )

            this.showAlertDialog(
                title = title,
                message = message,
                positiveText = viewModel.remoteConfig.getString("ok")
            )
            viewModel.friendRequestSentLD.clear()
        }
        viewModel.checkOutLD.observe(this) {
            if (it == null) return@observe

            // Only the positive button acts, through ShowCheckOutAction with the value shown.
            this.showAlertDialog(
                title = this.remoteConfig.getString("checkout_title"),
                message = this.remoteConfig.getString("checkout_message"),
                positiveText = this.remoteConfig.getString("checkout_cta"),
                negativeText = this.remoteConfig.getString("cancel"),
                onPositiveClick = ShowCheckOutAction(this, it)
            )
            viewModel.checkOutLD.clear()
        }
        viewModel.checkInAnimationLD.observe(this, EventObserver {
            // Old listeners are removed first so each animation has exactly one end listener.
            // Without this, every played animation would add another.
            binding.ivLottieAnimation.removeAllAnimatorListeners()
            binding.ivLottieAnimation.addAnimatorListener(LottieEndAnimatorListener(binding, viewModel))
            binding.ivLottieAnimation.setAnimationFromUrl(it)
            binding.ivLottieAnimation.visible()
            // The animation loaded from the URL in the event restarts from the beginning. The
            // sound plays in a coroutine launched from the view model.
            binding.ivLottieAnimation.repeatMode = LottieDrawable.RESTART
            binding.ivLottieAnimation.playAnimation()
            viewModel.launch { viewModel.playSound() }
        })
        // Switches to the feed and confirms the friend request sent through the invite link.
        viewModel.inviteLinkSentLD.observe(this, EventObserver(InviteLinkAcceptedHandler(viewModel, this)))
        // Shows that the friend was removed and switches to the feed.
        viewModel.onAfterRemoveFriendLD.observe(this, EventObserver(FriendRemovedHandler(viewModel, this)))
        viewModel.friendPushLD.observe(this, EventObserver {
            // A tap on the toast opens the chat with the friend who sent the push.
            binding.toastView.show(
                message = it.first,
                onViewClicked = OpenChatFromFriendAction(this, it.second)
            )
        })

        // Lets the controls model replace the option button text that changeView set.
        controlsViewModel.toolbarOptionText.observe(this) {
            binding.toolbar.tvOption.text = it
        }
    }

    /**
     * Draws the feed toolbar for the selected group, or for the user's own friends when group is
     * null. It returns at once on any other page, so a group change cannot overwrite another
     * page's toolbar. With a group it shows the group's image, a chat bubble button, its name and
     * a created-by subtitle, and no add-friend button. Without one it shows the default title and
     * the add-friend button.
     */
    fun updateFriendsTitle(group: Group?) {
        if (viewModel.pageLD.value != Page.Feed) return

        binding.toolbar.apply {
            with(ivToolbarIcon) {
                visibility = if (group != null) View.VISIBLE else View.GONE
                // let, not ?.let, so a null group also reaches the null branch and loads the
                // placeholder into the hidden icon.
                group?.groupImageUrl.let { imgUrl ->
                    if (imgUrl == null) {
                        load(R.drawable.ic_user_placeholder_high_contrast)
                    } else {
                        load(imgUrl) {
                            error(R.drawable.ic_user_placeholder_high_contrast)
                            transformations(CircleCropTransformation())
                        }
                    }
                }
            }

            with(ivMenuEnd) {
                setImageResource(R.drawable.ic_group_chat_bubble)
                visibility = if (group != null) View.VISIBLE else View.GONE
                // The feed page opens the group chat of the selected group on this event.
                setOnClickListener(MainActivityFeedClickListener(this@MainActivity))
            }

            ivAddFriend.visibility = if (group == null) View.VISIBLE else View.GONE

            with(tvTitle) {
                text = group?.displayName ?: remoteConfig.getString("your_drinking_buddies")
            }

            with(tvSubtitle) {
                (group != null).let {
                    visibility = if (it) View.VISIBLE else View.GONE
                    // The subtitle text is built even without a group, with an empty name, but
                    // stays hidden.
                    text = remoteConfig.getString(
                        "created_by",
                        args = *arrayOf("[name]" to (group?.createdBy?.displayName ?: ""))
                    )
                }
            }

            // The listener keeps the group passed to this call, and each later call replaces it.
            // Without a group, a Snackbar says that none is chosen.
            viewTitle.setOnClickListener {
                val chosenGroupId = group?.id
                if (chosenGroupId != null) {
                    viewModel.openGroupSettings(group)
                } else {
                    Snackbar.make(binding.root, remoteConfig.getString("no_drinking_buddy_group_chosen"), Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Carries out the page change requested through pageLD and ends with changeView. A page with a
     * fragment reuses the last added instance of its class by replacing the container with it, and
     * adds a new one only if none exists, committing with commitAllowingStateLoss. Camera starts
     * the photo flow, SearchByName starts SearchActivity and returns without changeView, and a
     * page without a branch only gets changeView.
     */
    fun changePage(page: Page) {
        if (page == Page.Camera) {
            val launcher = cameraPermissionResultLauncher
            val onGranted = { takePhoto() }
            // Take the photo right away if the camera permission is already granted, otherwise ask for it
            if (isPermissionGranted(this, Manifest.permission.CAMERA)) {
                onGranted()
            } else {
                launcher.launch(Manifest.permission.CAMERA)
            }
        } else if (page in setOf(Page.Map, Page.Feed, Page.Me) || page == Page.Chats) {
            val ft = supportFragmentManager.beginTransaction()

            // fragments lists the fragments currently added. If none is a MainFragment, or the one
            // found is not a BaseFragment, the cast gives null and a new one is added.
            val fragment = supportFragmentManager.fragments.findLast { it is MainFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    // MainFragment is built through Kotlin reflection, which needs a constructor
                    // callable without arguments. The other pages use createFragment below.
                    ft.addFragment(
                        R.id.flContainer,
                        MainFragment::class.createInstance(),
                        MainFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            // Unlike commit, this does not throw after the state was saved, but a change made then
            // can be lost when the activity is restored.
            ft.commitAllowingStateLoss()
        } else if (page == Page.Chat) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is ChatFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(ChatFragment::class.java),
                        ChatFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Friend) {
            // Page.Friend is shown by NewProfileFragment, the same pairing invalidateCurrentPage
            // uses in reverse.
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is NewProfileFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(NewProfileFragment::class.java),
                        NewProfileFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        }
        else if (page == Page.Friends) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is FriendsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(FriendsFragment::class.java),
                        FriendsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Profile) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment =
                supportFragmentManager.fragments.findLast { it is ProfileFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(ProfileFragment::class.java),
                        ProfileFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.AddContacts) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment =
                supportFragmentManager.fragments.findLast { it is AddContactsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(AddContactsFragment::class.java),
                        AddContactsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.AddFriends) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment =
                supportFragmentManager.fragments.findLast { it is AddFriendsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(AddFriendsFragment::class.java),
                        AddFriendsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.PublicProfile) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is PublicProfileFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(PublicProfileFragment::class.java),
                        PublicProfileFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Likes) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is LikesFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(LikesFragment::class.java),
                        LikesFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Comments) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is CommentsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(CommentsFragment::class.java),
                        CommentsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.NotificationCenter) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is NotificationCenterFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(NotificationCenterFragment::class.java),
                        NotificationCenterFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.GroupChat) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is GroupChatFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(GroupChatFragment::class.java),
                        GroupChatFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.GroupChatSettings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is GroupChatSettingsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(GroupChatSettingsFragment::class.java),
                        GroupChatSettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.QR) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is QRFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(QRFragment::class.java),
                        QRFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.Settings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is SettingsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(SettingsFragment::class.java),
                        SettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.FriendSettings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is FriendSettingsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(FriendSettingsFragment::class.java),
                        FriendSettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.ChangeName) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is ChangeNameFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(ChangeNameFragment::class.java),
                        ChangeNameFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.AdvancedSettings) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is AdvancedSettingsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(AdvancedSettingsFragment::class.java),
                        AdvancedSettingsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.GeekMenu) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is GeekMenuFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(GeekMenuFragment::class.java),
                        GeekMenuFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.CheckIn) {
            // One way here is the photo result in onCreate, which sets CheckIn only for a
            // non-empty photo file.
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is CheckInFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(CheckInFragment::class.java),
                        CheckInFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.SharingGroups) {
            // invalidateCurrentPage has no branch for SharingGroupsFragment or
            // SharingFriendsFragment. After a back-stack change with one of them on top, the
            // toolbar drawn here stays as it is.
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is SharingGroupsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(SharingGroupsFragment::class.java),
                        SharingGroupsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.SharingFriends) {
            val ft = supportFragmentManager.beginTransaction()

            val fragment = supportFragmentManager.fragments.findLast { it is SharingFriendsFragment } as? BaseFragment<*>

            when (fragment) {
                null -> {
                    ft.addFragment(
                        R.id.flContainer,
                        ft.createFragment(SharingFriendsFragment::class.java),
                        SharingFriendsFragment::class.java
                    )
                }

                else -> {
                    ft.replace(R.id.flContainer, fragment)
                }
            }

            ft.commitAllowingStateLoss()
        } else if (page == Page.SearchByName) {
            // Search runs in its own activity, and the return leaves this activity's toolbar and
            // fragment as they are.
            val intent = IntentHelper.createIntent()
            intent.component = ComponentName(this, SearchActivity::class.java)
            startActivity(intent)
            return
        }

        // Runs for every page except SearchByName, including Camera and Statistics, which have no
        // fragment here.
        changeView(page)
    }
}

// Reads the value stored under the given argument name, choosing the getter by the requested type.
private inline fun <reified T : Any> Bundle?.getArg(arg: String): T? {
    // A null bundle gives null for any requested type.
    if (this == null) return null
    val key = arg.asBundleKey()
    // The subclass checks run first and in this order, so a type matching more than one takes the
    // first getter: a Parcelable that is also Serializable is read with getParcelable. Types
    // matching none fall to the exact-class lookup below, and a type not listed there throws
    // IllegalArgumentException.
    return when {
        T::class.isSubclassOf(Parcelable::class) -> getParcelable<Parcelable>(key) as T?
        T::class.isSubclassOf(Serializable::class) -> getSerializable(key) as T?
        T::class.isSubclassOf(CharSequence::class) -> getCharSequence(key) as T?
        else -> when (T::class) {
            // For the primitive getters a missing key yields Bundle's default of zero or false,
            // never null. For example, an absent Int argument reads as 0.
            Byte::class -> getByte(key)
            Short::class -> getShort(key)
            Int::class -> getInt(key)
            Long::class -> getLong(key)
            Float::class -> getFloat(key)
            Double::class -> getDouble(key)
            Char::class -> getChar(key)
            Boolean::class -> getBoolean(key)
            String::class -> getString(key)
            Serializable::class -> getSerializable(key)
            else -> throw IllegalArgumentException("Incorrect argument type = ${T::class}")
        } as T?
    }
}

// Builds a new instance of the given fragment class through its no-argument constructor.
private fun FragmentTransaction.createFragment(fragmentClass: Class<out Fragment>): Fragment =
    fragmentClass.getDeclaredConstructor().newInstance()
