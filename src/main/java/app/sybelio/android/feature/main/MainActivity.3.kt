package app.sybelio.android.feature.main

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.databinding.ActivityMainBinding
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.hide
import app.sybelio.android.utils.extensions.hideKeyboard
import app.sybelio.android.utils.extensions.rotate
import app.sybelio.android.utils.extensions.show
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.views.ToastView
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import timber.log.Timber

/**
 * Passed as the callback to MapsInitializer in contentPreparation, so the renderer result is
 * reported back to this activity.
 */
class MainActivity : BaseActivity(), OnMapsSdkInitializedCallback {

    val viewModel by lazyActivityViewModel<MainViewModel>()

    val controlsViewModel by lazyActivityViewModel<MainControlsViewModel>()

    override fun contentPreparation() {
        // Requests the latest map renderer. The Maps SDK applies the renderer choice only if this
        // runs before any map is created, so it belongs in content preparation rather than in a
        // later page switch.
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding = ActivityMainBinding.inflate(inflater)

    /**
     * Resets the toolbar to a common baseline, then applies the settings for the given page. Every
     * listener is cleared in the reset so a handler from the previous page cannot fire on the new
     * one. ivArrowNavigationBack is not part of the reset, so each branch sets it explicitly.
     */
    fun changeView(page: Page) {
        (binding as ActivityMainBinding).run {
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
                // The Chat page turns the title violet, so the default colour is restored here on
                // every switch.
                tvTitle.setTextColor(getCompatColor(R.color.colorLightText))
                viewTitle.setOnClickListener(null)
            }
            // Shown by default; only the CheckIn and Chat branches hide it again.
            fabQuickCheckIn.visible()
            when (page) {
                Page.Map -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("map_title")
                        ivArrowNavigationBack.gone()
                        ivAddFriend.visible()
                        ivNotificationCenter.visible()
                        // Elvis binds tighter than '>', so this reads (value ?: 0) > 0. A missing
                        // preferences value or a null badge count counts as 0 and hides the badge;
                        // a count of 3 shows it.
                        tvNotificationCenterBadge.visibility = if (viewModel.userPreferencesLD.value?.notificationBadgeValue ?: 0 > 0) View.VISIBLE else View.GONE
                    }
                    menuView.show()
                }
                Page.Feed -> {
                    toolbar.run {
                        ivArrowNavigationBack.gone()
                        // The feed menu button exists only when groups are enabled in remote
                        // config; otherwise ivMenu stays hidden from the reset.
                        if (remoteConfig.isGroupsEnabled()) {
                            ivMenu.visible()
                            ivMenu.setOnClickListener {
                                // Checked at click time, not when the page was set up. A selected
                                // feed group opens group sharing; with no group selected, the
                                // friends list opens instead.
                                val currentFriends = viewModel.currentFeedGroupLD.value
                                if (currentFriends != null) {
                                    navigate(Page.SharingGroups, Page.Feed)
                                } else {
                                    navigate(Page.Friends, Page.Feed)
                                }
                                val menuIcon = (binding as ActivityMainBinding).toolbar.ivMenu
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
                    // The feed title comes from updateFriendsTitle and the current group, not from
                    // a remote config string.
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
                        ivMenu.setOnClickListener { navigate(Page.Settings, Page.Me) }
                        ivAddFriend.visible()
                        ivNotificationCenter.visible()
                        tvNotificationCenterBadge.visibility = if (viewModel.userPreferencesLD.value?.notificationBadgeValue ?: 0 > 0) View.VISIBLE else View.GONE
                    }
                    menuView.show()
                }
                Page.Likes -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("like_title")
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
                        ivMenuEnd.setOnClickListener {
                            (binding as ActivityMainBinding).toastView.show(
                                ToastView.Data(
                                    title = remoteConfig.getString("attention"),
                                    icon = R.drawable.ic_alert_diamond_violet,
                                    type = ToastView.Type.COMMENT_MENU,
                                ),
                            )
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
                        // Reads the group once, when the page is shown. A null group leaves the
                        // title empty, and later changes to groupLD do not update it here.
                        tvTitle.text = viewModel.groupLD.value?.displayName
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                    toolbar.viewTitle.visible()
                    toolbar.viewTitle.setOnClickListener {
                        // Navigation to the settings happens only if a group is loaded at the
                        // moment of the click.
                        viewModel.groupLD.value?.let {
                            navigate(Page.GroupChatSettings, Page.GroupChat)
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
                        tvOption.text = remoteConfig.getString("checkin_cta")
                        // On the check-in page the option button only hides the keyboard here.
                        tvOption.setOnClickListener { (binding as ActivityMainBinding).flContainer.hideKeyboard() }
                        tvOption.visible()
                    }
                    fabQuickCheckIn.gone()
                    menuView.hide(true)
                }
                Page.SharingGroups -> {
                    toolbar.run {
                        tvTitle.text = remoteConfig.getString("pick_group_title")
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        tvOption.text = remoteConfig.getString("ok")
                        // Passes the selections currently held in controlsViewModel; the page
                        // itself stays open.
                        tvOption.setOnClickListener { viewModel.changeGroups(currentFeedGroup = controlsViewModel.feedGroupProperty(), shareGroups = controlsViewModel.shareGroupsProperty()) }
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
                        tvOption.setOnClickListener {
                            val success = viewModel.changeFriends(friends = controlsViewModel.shareFriendsProperty())
                            // Leaves for Chats only when changeFriends reports success; otherwise
                            // the picker stays open.
                            if (success) navigate(Page.Chats)
                        }
                        tvOption.visible()
                    }
                    menuView.hide(true)
                }
                Page.Friend -> {
                    val friendData = viewModel.friendProfileLD.value
                    toolbar.run {
                        tvTitle.text = friendData?.displayName
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                        ivMenuEnd.setImageResource(R.drawable.ic_menu)
                        ivMenuEnd.setOnClickListener { navigate(Page.FriendSettings) }
                        // The settings menu appears only if the friend profile was already loaded
                        // when the page was shown.
                        ivMenuEnd.isVisible = friendData != null
                    }
                    menuView.hide(true)
                }
                Page.Friends -> {
                    val user = viewModel.userLD.value
                    toolbar.run {
                        // Replaces the "[name]" placeholder with the user's display name, or null
                        // if no user is loaded yet.
                        tvTitle.text = remoteConfig.getString("friend_list_title", args = *arrayOf("[name]" to user?.displayName))
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_white_back)
                        ivArrowNavigationBack.visible()
                    }
                    menuView.hide(true)
                }
                Page.Chat -> {
                    // The avatar, title and subtitle are filled in only when both the chat and its
                    // friend are present. Otherwise the toolbar keeps its reset state, apart from
                    // the back arrow set below.
                    viewModel.chatLD.value?.let { chat ->
                        chat.first?.let { friend ->
                            toolbar.run {
                                ivToolbarIcon.visible()
                                val avatar = friend.avatar
                                if (avatar == null) {
                                    // With no avatar the placeholder loads directly. With an
                                    // avatar, the same placeholder covers loading and failure, and
                                    // the image is cropped to a circle.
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
                                // The subtitle is hidden when there is no Snapchat name, but its
                                // text is still formatted with that null value.
                                tvSubtitle.isVisible = friend.snapchatName != null
                                tvSubtitle.text = getString(R.string.snapchat_name_formatter, friend.snapchatName)
                                viewTitle.visible()
                                viewTitle.setOnClickListener {
                                    // Reads the chat again at click time, and sets the request
                                    // data before navigating to the friend page.
                                    viewModel.chatLD.value?.first?.let { chatFriend ->
                                        viewModel.friendProfileRequestData = FriendProfileRequestData(friendUserId = chatFriend.userId, isMapStack = false)
                                        navigate(Page.Friend)
                                    }
                                }
                            }
                        }
                    }
                    toolbar.run {
                        // Uses the violet arrow instead of the white one used on every other page,
                        // to match the violet title.
                        ivArrowNavigationBack.setImageResource(R.drawable.ic_arrow_navigation_violet_back)
                        ivArrowNavigationBack.visible()
                    }
                    fabQuickCheckIn.gone()
                    menuView.hide(true)
                }
                // Both pages share the same "settings" title.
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
                -> {
                    // These pages change nothing beyond the common steps above. The toolbar stays
                    // in its reset state, the back arrow and menuView keep whatever the previous
                    // page set, and the quick check-in button stays visible.
                    Timber.i("Ignored")
                }
            }
        }
    }

}
