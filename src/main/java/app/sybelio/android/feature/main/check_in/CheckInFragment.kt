/*
 * Runs the check-in screen: the user picks an activity type, may add a caption and a photo, and
 * then sends a check-in through the activity-scoped MainViewModel. A photo comes either from the
 * document picker, passed on to CropActivity, or from the camera writing straight into a
 * FileProvider file. Either way the resulting file is stored in parentViewModel.checkInPhotoFile,
 * and setupPreview redraws the preview from it. Every check-in first goes through a location
 * permission check, and the permission launcher's callback can finish the check-in after the user
 * grants access. All result launchers are created in onCreate, before any click handler set in
 * onViewCreated or onSubscribe can launch them.
 */
package app.sybelio.android.feature.main.check_in

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import androidx.core.view.WindowInsetsCompat
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentCheckInBinding
import app.sybelio.android.databinding.FragmentPhotoCheckInBinding
import app.sybelio.android.entity.ActivityType
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.ActivityTypeItem
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.createPhotoFile
import app.sybelio.android.utils.extensions.inputtedText
import app.sybelio.android.utils.extensions.launcherForLocationPermissions
import app.sybelio.android.utils.extensions.registerForPermission
import app.sybelio.android.utils.extensions.registerForResult
import app.sybelio.android.utils.extensions.withPermissionCheck
import app.sybelio.android.utils.extensions.withPermissionsCheck
import app.sybelio.android.utils.helpers.IntentHelper
import app.sybelio.android.utils.lib.EventObserver
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

@Suppress("DEPRECATION")
class CheckInFragment : BaseFragment<FragmentCheckInBinding>() {

    /**
     * Both view models are obtained with Koin's sharedViewModel, so they are scoped to the host
     * activity. Their state, such as checkInPhotoFile and the activity type list, outlives this
     * fragment's view and is shared with the other main screens.
     */
    private val parentViewModel: MainViewModel by sharedViewModel()
    private val parentControlsViewModel: MainControlsViewModel by sharedViewModel()

    /**
     * All launchers below are assigned in onCreate. Touching one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pickPhotoResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var takePhotoResultLauncher: ActivityResultLauncher<Intent>
    /**
     * The pick-photo callback refers to this launcher even though it is assigned later in
     * onCreate. That works because the callback only runs after a result arrives.
     */
    private lateinit var cropPhotoResultLauncher: ActivityResultLauncher<Intent>

    private lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>

    private lateinit var locationPermissionResultLauncher: ActivityResultLauncher<Array<String>>

    override fun createBinding(layoutInflater: LayoutInflater): FragmentCheckInBinding =
        FragmentCheckInBinding.inflate(layoutInflater)

    // Insets are not applied on this screen
    override fun handleInsets(insets: WindowInsetsCompat) {}

    /**
     * Leaves the screen by popping the parent back stack itself, and returns true to report the
     * press as handled.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the camera permission is denied, nothing else happens. No message or dialog is shown
        // for that case.
        cameraPermissionResultLauncher = registerForPermission {
            if (it) {
                takePhoto()
            }
        }

        // A grant repeats the check-in with checkIn's default arguments. A denial shows a toast
        // and a dialog whose positive button opens this app's system settings page, where the
        // permission can be enabled by hand.
        locationPermissionResultLauncher =
            launcherForLocationPermissions { locationPermissionIsGiven ->
                if (locationPermissionIsGiven) {
                    parentViewModel.logEvent(AnalyticsEvent.GrantLocationPermissionTapped)
                    checkIn()
                } else {
                    parentViewModel.logEvent(AnalyticsEvent.SkipLocationPermissionTapped)
                    parentViewModel.toastLD.value = remoteConfig.getString("location_permission_desc")

                    alertDialogBridge.showAlertDialog(
                        title = remoteConfig.getString("error"),
                        message = remoteConfig.getString("location_permission_desc"),
                        positiveText = remoteConfig.getString("settings"),
                        negativeText = remoteConfig.getString("cancel"),
                        onPositiveClick = {
                            val activity = requireActivity()
                            val intent =
                                Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                    // A "package" URI built from this app's package name tells the
                                    // settings screen which app's details to open.
                                    val uri = Uri.fromParts(
                                        "package",
                                        activity.packageName,
                                        null
                                    )
                                    data = uri
                                }
                            activity.startActivity(intent)
                        }
                    )
                }
            }

        // When the picker is cancelled, result.data is null and nothing happens. Otherwise the
        // chosen image URI is sent to cropping, with a freshly created photo file as the crop
        // output.
        pickPhotoResultLauncher = registerForResult { result ->
            result.data?.data?.let { uri ->
                val appContext = requireContext()

                val cropPhotoIntent = IntentHelper.createIntent(
                    uri,
                    Uri.fromFile(appContext.createPhotoFile()),
                    false
                )
                // Setting the component makes the intent explicit, so it always reaches the in-app
                // CropActivity.
                cropPhotoIntent.component = ComponentName(appContext, CropActivity::class.java)

                cropPhotoResultLauncher.launch(cropPhotoIntent)
            }
        }

        // takePhoto has already stored the target file before launching the camera, so this
        // callback only needs to redraw. If the camera is cancelled, the file is left empty and
        // setupPreview clears it again.
        takePhotoResultLauncher = registerForResult {
            setupPreview()
        }

        // androidx toFile only accepts "file" scheme URIs and throws on any other scheme. This
        // path relies on CropActivity returning a file URI.
        cropPhotoResultLauncher = registerForResult { result ->
            result.data?.data?.let { uri ->
                parentViewModel.checkInPhotoFile = uri.toFile()

                setupPreview()
            }
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed, even
        // if the fragment itself remains.
        parentViewModel.activityTypeItemsLD.observe(viewLifecycleOwner) {
            binding.activityTypesView.updateActivityTypeItems(it)
        }

        parentViewModel.sharingGroupsTitleLD.observe(viewLifecycleOwner) {
            binding.activityTypesView.sharingGroupsTitle = it
        }

        parentViewModel.sharingFriendsTitleLD.observe(viewLifecycleOwner) {
            binding.activityTypesView.sharingFriendsTitle = it
        }

        parentViewModel.userPreferencesLD.observe(viewLifecycleOwner) {
            // Missing preferences count as ghost mode off.
            binding.activityTypesView.ghostModeIsOn = it?.ghostModeIsOn == true
        }

        // The toolbar button does two jobs. While the caption has focus, its label reads "ok" (see
        // the focus listener) and a tap only closes the keyboard; otherwise a tap starts the
        // check-in.
        parentControlsViewModel.menuCheckInClickLD.observe(viewLifecycleOwner, EventObserver {
            if (binding.etCaption.hasFocus()) {
                binding.etCaption.clearFocus()
                closeKeyboard()
            }
            else {
                // The location launcher is passed along, so the grant path in its callback can
                // complete the check-in with the currently active activity type.
                withPermissionsCheck(
                    arrayOf(
                        ACCESS_FINE_LOCATION,
                        ACCESS_COARSE_LOCATION,
                    ), locationPermissionResultLauncher
                ) {
                    checkIn()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.layoutCamera.rootView.setOnClickListener {
            // Each tap on the camera area inflates a new bottom sheet dialog with four options:
            // library, camera, remove and cancel.
            with(BottomSheetDialog(requireActivity(), R.style.BuddyBottomSheetDialogTheme)) {
                FragmentPhotoCheckInBinding.inflate(this@CheckInFragment.layoutInflater).run {
                    setContentView(root)
                    (root.parent as View).run {
                        BottomSheetBehavior.from(this).run {
                            // Opening the sheet fully expanded with a zero peek height means it is
                            // shown in full at once and never rests at a partial height.
                            state = BottomSheetBehavior.STATE_EXPANDED
                            peekHeight = 0
                        }
                    }
                    btnOptionsPhotoLibrary.text = remoteConfig.getString("use_photo_lib")
                    btnOptionsPhotoLibrary.setOnClickListener {
                        pickPhotoResultLauncher.launch(
                            Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                                type = "image/*"
                                addCategory(Intent.CATEGORY_OPENABLE)
                            }
                        )

                        // The sheet is dismissed right away. The picker result arrives later
                        // through pickPhotoResultLauncher.
                        dismiss()
                    }
                    btnOptionsTakePicture.text = remoteConfig.getString("use_camera")
                    btnOptionsTakePicture.setOnClickListener {
                        withPermissionCheck(
                            CAMERA,
                            cameraPermissionResultLauncher
                        ) {
                            takePhoto()
                        }
                        // The sheet is dismissed whether the camera opens now or only after a
                        // permission request.
                        dismiss()
                    }
                    btnOptionsRemove.text = remoteConfig.getString("reset_upload")
                    btnOptionsRemove.setOnClickListener {
                        // Clearing the file and then calling setupPreview empties the preview. The
                        // next check-in is then sent without a photo.
                        parentViewModel.checkInPhotoFile = null

                        setupPreview()
                        dismiss()
                    }
                    btnOptionsCancel.text = remoteConfig.getString("cancel")
                    btnOptionsCancel.setOnClickListener {
                        dismiss()
                    }
                    show()
                }
            }
        }

        binding.layoutCamera.tvCameraDescription.text = remoteConfig.getString("add_photo")
        binding.etCaption.hint = remoteConfig.getString("write_a_caption")
        binding.tvCheckInDescription.text =
            remoteConfig.getString("checkin_onboarding")
        // Looks up an activity type item by id among the Data entries only. It returns null while
        // the list is not loaded or when no item matches.
        binding.activityTypesView.onFindActivityCallback = { id ->
            parentViewModel.activityTypeItemsLD.value?.filterIsInstance<ActivityTypeItem.Data>()
                ?.firstOrNull { data -> data.activityType.id == id }
        }
        // The "[message]" placeholder in the remote message is replaced with the push text built
        // for this activity type. The current name is shown as the hint for the new one.
        binding.activityTypesView.onEditActivityTypeListener = { dataToEdit ->
            alertDialogBridge.showEditableAlertDialog(
                title = remoteConfig.getString("change_activity_name_title"),
                message = remoteConfig.getString(
                    "change_activity_name_message",
                    args = *arrayOf("[message]" to parentViewModel.createPushText(dataToEdit.activityType)),
                ),
                hint = dataToEdit.activityType.name,
                positiveText = remoteConfig.getString("save"),
                negativeText = remoteConfig.getString("cancel"),
                isMultiline = true,
                onConfirm = { newName ->
                    val currentActivityType = dataToEdit.activityType
                    parentViewModel.changeCustomActivityName(currentActivityType, newName)
                },
                onCancel = {},
            )
        }
        // Caption focus decides whether the toolbar button reads "ok" or "checkin_cta", which
        // matches the two branches in the toolbar click handler.
        binding.etCaption.setOnFocusChangeListener { _, hasFocus ->
            parentControlsViewModel.toolbarOptionText.value =
                remoteConfig.getString(if (hasFocus) "ok" else "checkin_cta")
        }
        // Here the tapped activity type is passed explicitly. If a permission request intervenes,
        // the launcher callback calls checkIn() and uses the view's active item instead.
        binding.activityTypesView.onCheckInListener = { activityType ->
            withPermissionsCheck(
                arrayOf(
                    ACCESS_FINE_LOCATION,
                    ACCESS_COARSE_LOCATION,
                ), locationPermissionResultLauncher
            ) {
                checkIn(activityType)
            }
        }
        // Sharing groups are refreshed before navigating, so the groups page is requested with
        // fresh data.
        binding.activityTypesView.onCheckInVisibilityListener = {
            parentViewModel.refreshSharingGroups()
            parentViewModel.pageLD.value = Page.SharingGroups
        }
        binding.activityTypesView.onCheckInTagsListener = {
            parentViewModel.pageLD.value = Page.SharingFriends
        }
        binding.activityTypesView.onCheckInGhostModeListener = { ghostModeIsOn ->
            parentViewModel.setGhostModeIsOn(ghostModeIsOn)
        }

        // Redraws the preview from the shared view model, so a photo chosen earlier still shows
        // after the view is recreated.
        setupPreview()
    }

    /**
     * A photo counts only if its file has more than zero bytes. A missing file also reports length
     * 0, so an empty or absent file clears both the preview and the stored reference. The corner
     * radius is 8 dp converted to pixels; for example, a density of 2.75 gives 22 px.
     */
    private fun setupPreview() {
        val photoFile = parentViewModel.checkInPhotoFile

        if ((photoFile?.length() ?: 0L) > 0L) {
            with(binding.layoutCamera.ivPreview) {
                val imageLoader = Coil.imageLoader(context)
                val context = context
                val radius = 8f * requireContext().resources.displayMetrics.density
                val request = ImageRequest.Builder(context).apply {
                    data(photoFile)
                    target(this@with)
                    transformations(
                        RoundedCornersTransformation(
                            topLeft = radius,
                            topRight = radius,
                            bottomLeft = radius,
                            bottomRight = radius,
                        )
                    )
                }.build()

                // Coil loads the image asynchronously, and the enqueued request puts the result
                // into ivPreview.
                imageLoader.enqueue(request)
            }
        } else {
            // Dropping the reference here keeps an empty camera file, left by a cancelled capture,
            // from being sent with the check-in.
            parentViewModel.checkInPhotoFile = null

            binding.layoutCamera.ivPreview.setImageDrawable(null)
        }
    }

    /**
     * The file is created and stored in the view model before the camera starts, so the result
     * callback can find it. If no app can handle ACTION_IMAGE_CAPTURE, the file stays assigned but
     * empty and no camera opens.
     */
    private fun takePhoto() {
        val context = requireContext()
        val photoFile = context.createPhotoFile()

        parentViewModel.checkInPhotoFile = photoFile

        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        if (takePhotoIntent.resolveActivity(context.packageManager) != null) {
            // The authority must match the FileProvider authority declared for the app, otherwise
            // getUriForFile throws.
            val photoUri = FileProvider.getUriForFile(
                context,
                "app.sybelio.android.fileprovider",
                photoFile,
            )

            takePhotoIntent.apply {
                // The grant flags let the external camera app write into the app's private file
                // through the content URI.
                val flags =
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION

                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                this.flags = flags
            }

            takePhotoResultLauncher.launch(takePhotoIntent)
        }
    }

    /**
     * Called with no arguments, checkIn uses the view's active activity type and the user's
     * preselected groups. With no activity type, nothing is sent. With null or empty groups, a
     * remote flag chooses the target: when public check-ins are on, a dialog asks for "public" or
     * "friends"; when they are off, "friends" is used. For example, preselected groups ["a"] send
     * straight to ["a"] without any dialog.
     */
    private fun checkIn(
        activityType: ActivityType? = binding.activityTypesView.findActiveActivityTypeItem()?.activityType,
        sharingGroupIds: List<String>? = parentViewModel.userPreferencesLD.value?.preselectedGroupIds,
    ) {
        activityType?.let {
            if (sharingGroupIds.isNullOrEmpty()) {
                // Inside the dialog callbacks, "it" still refers to the activity type from the
                // surrounding let, so either choice checks in that same type with the caption as
                // it is when the button is pressed.
                if (remoteConfig.isPublicCheckinsActive) {
                    alertDialogBridge.showAlertDialog(
                        title = remoteConfig.getString("public_checkin_onboarding_title"),
                        message = remoteConfig.getString("public_checkin_onboarding_message"),
                        positiveText = remoteConfig.getString("public_checkin_onboarding_public"),
                        negativeText = remoteConfig.getString("public_checkin_onboarding_private"),
                        onPositiveClick = {
                            parentViewModel.logEvent(AnalyticsEvent.PublicCheckInOnboardingTrue)
                            parentViewModel.checkIn(
                                activityType = it,
                                caption = binding.etCaption.inputtedText,
                                sharingGroupIds = listOf("public")
                            )
                        },
                        onNegativeClick = {
                            parentViewModel.logEvent(AnalyticsEvent.PublicCheckInOnboardingFalse)
                            parentViewModel.checkIn(
                                activityType = it,
                                caption = binding.etCaption.inputtedText,
                                sharingGroupIds = listOf("friends")
                            )
                        }
                    )
                } else {
                    parentViewModel.checkIn(
                        activityType = it,
                        caption = binding.etCaption.inputtedText,
                        sharingGroupIds = listOf("friends")
                    )
                }
            } else {
                parentViewModel.checkIn(
                    activityType = it,
                    caption = binding.etCaption.inputtedText,
                    sharingGroupIds = sharingGroupIds
                )
            }
        }
    }
}
