package app.sybelio.android.feature.main

import android.Manifest
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.sybelio.android.core.base.activity.BaseActivity
import app.sybelio.android.core.callback.OnBackPressedCallback
import app.sybelio.android.databinding.ActivityMainBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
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
import app.sybelio.android.utils.extensions.registerForResult
import app.sybelio.android.utils.extensions.withPermissionsCheck
import app.sybelio.android.R
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.zxing.datamatrix.encoder.ASCIIEncoder
import timber.log.Timber

class MainActivity : BaseActivity<ActivityMainBinding>(), OnMapsSdkInitializedCallback {

    private val foregroundReplyIntentFilter = IntentFilter().apply {
        addAction(AppConstants.BroadcastIntents.FOREGROUND_REPLY)
    }
    private val foregroundReplyBroadcastReceiver = ForegroundReplyBroadcastReceiver()

    private lateinit var locationPermissionResultLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var takePhotoResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>
    private lateinit var storiesResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var publicReviewResultLauncher: ActivityResultLauncher<Intent>

    private fun invalidateCurrentPage() {
        when (val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)) {
            is MainFragment -> {
                // A MainFragment with no current page is shown as the map; pageLD then keeps its
                // previous value instead of being set to null.
                changeView(fragment.currentPage() ?: Page.Map)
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

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.flContainer)
        // The visible fragment gets the first chance to consume back; if it is not an
        // OnBackPressedCallback or returns false, the activity finishes rather than popping the
        // back stack.
        val backPressedHandled = (fragment as? OnBackPressedCallback)?.onBackPressed() ?: false
        if (!backPressedHandled) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cameraPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                if (isGranted) takePhoto() else invalidateCurrentPage()
            }
        storiesResultLauncher = registerForResult { result ->
            if (result.resultCode == RESULT_OK) {
                // Options are loaded only for another user's story, never for the current user's
                // own story.
                viewModel.storyLD.value?.let { story ->
                    if (!story.isCurrentUser) {
                        viewModel.loadOptions(story)
                    }
                    ASCIIEncoder.clear(viewModel.storyLD)
                }
            }
        }
        publicReviewResultLauncher = registerForResult {
            // This runs for every result code, unlike the stories launcher, which acts only on
            // RESULT_OK.
            viewModel.publicPreviewLD.value?.let { (user) ->
                if (!user.isCurrentUser) {
                    viewModel.publicCheckInLD.value = user
                }
                ASCIIEncoder.clear(viewModel.publicPreviewLD)
            }
        }
        locationPermissionResultLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionsResult ->
                val fineLocationGranted = permissionsResult[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
                val coarseLocationGranted = permissionsResult[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
                // Either location precision is enough; a permission missing from the result map
                // counts as denied.
                if (fineLocationGranted || coarseLocationGranted) {
                    viewModel.logEvent(AnalyticsEvent.GrantLocationPermissionTapped)
                    // The view model starts observing the lifecycle only once location is granted,
                    // both here and on the already-granted path below.
                    lifecycle.addObserver(viewModel)
                } else {
                    viewModel.logEvent(AnalyticsEvent.SkipLocationPermissionTapped)
                    viewModel.toastLD.value = remoteConfig.getString("location_permission_desc")
                    showAlertDialog(
                        title = remoteConfig.getString("error"),
                        message = remoteConfig.getString("location_permission_desc"),
                        positiveButton = remoteConfig.getString("settings"),
                        negativeButton = remoteConfig.getString("cancel"),
                        onPositiveButtonPressed = {
                            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                // A package URI for this app opens its own details page, where
                                // location can be granted after a denial.
                                val uri = Uri.fromParts("package", packageName, null)
                                data = uri
                            })
                        }
                    )
                }
            }
        takePhotoResultLauncher = registerForResult {
            // Only an actually written photo leads to the check-in page
            if ((viewModel.checkInPhotoFile?.length() ?: 0L) > 0L) {
                viewModel.pageLD.value = Page.CheckIn
            } else {
                // The reference is dropped so an empty or unwritten file is not reused by the next
                // check-in.
                viewModel.checkInPhotoFile = null
                invalidateCurrentPage()
            }
        }
        binding.toolbar.ivArrowNavigationBack.setOnClickListener { onBackPressed() }
        binding.toolbar.ivAddFriend.setOnClickListener {
            changeView(Page.AddContacts)
        }
        binding.toolbar.ivNotificationCenter.setOnClickListener {
            changeView(Page.NotificationCenter)
        }
        val tabBarConfigs = remoteConfig.tabBarConfigs
        binding.menuView.apply {
            setOnPageChangeListener { page -> viewModel.pageLD.value = page }
            // The listener is attached before the first tab is pushed into pageLD, and
            // tabBarConfigs.first() throws if remote config supplies no tabs.
            viewModel.pageLD.value = tabBarConfigs.first().page
            setup(configs = tabBarConfigs)
        }
        binding.fabQuickCheckIn.setOnClickListener {
            cameraPermissionResultLauncher.launch(Manifest.permission.CAMERA)
        }
        handleIntent()

        supportFragmentManager.addOnBackStackChangedListener {
            // Every push or pop of a fragment re-derives the toolbar and tab state from the
            // fragment now on screen.
            invalidateCurrentPage()
        }

        withPermissionsCheck(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            locationPermissionResultLauncher
        ) {
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets handleIntent read the new extras, because getIntent
        // would otherwise still return the one the activity was created with.
        setIntent(intent)
        handleIntent()
    }

    override fun onResume() {
        super.onResume()
        // The receiver is live only while the activity is resumed, so foreground replies are
        // handled only when this screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            foregroundReplyBroadcastReceiver,
            foregroundReplyIntentFilter
        )
    }

    override fun onPause() {
        try {
            // Unregistering happens before super.onPause, matching the registration done after
            // super.onResume.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(foregroundReplyBroadcastReceiver)
        } catch (e: Exception) {
            // The receiver may not be registered
        }
        super.onPause()
    }

    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) {
        when (renderer) {
            MapsInitializer.Renderer.LATEST -> Unit
            // Only the legacy renderer is reported; the latest renderer needs no action.
            MapsInitializer.Renderer.LEGACY -> Timber.e("The legacy version of the Google Map renderer is used.")
        }
    }
}
