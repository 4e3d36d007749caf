/*
 * The fragment runs an avatar step of sign-up. It switches between an upload state and a confirm
 * state as the shared AuthViewModel's avatarUrlLD changes, and offers a photo library or camera
 * source through a bottom sheet. The launchers registered in onCreate form a chain: permission
 * grant leads to takePhoto, and a capture or picked document goes to crop. The crop result URI is
 * handed to updateAvatar. The camera's target file waits in parentViewModel.fileHolder between
 * launching the camera and receiving its result.
 */
package app.sybelio.android.feature.auth

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAuthAvatarBinding
import app.sybelio.android.databinding.FragmentChangePictureOptionsBinding
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.utils.extensions.createPhotoFile
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.registerForPermission
import app.sybelio.android.utils.extensions.registerForResult
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.extensions.withPermissionCheck
import app.sybelio.android.utils.helpers.IntentHelper
import coil.Coil
import coil.load
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sybelio.android.utils.extensions.clear
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlinx.coroutines.launch

class AuthAvatarFragment : BaseFragment<FragmentAuthAvatarBinding>() {

    /**
     * Assigned in onCreate, because the Activity Result API only allows registration before the
     * fragment is started; using one before that throws UninitializedPropertyAccessException.
     */
    lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>
    lateinit var takePhotoResultLauncher: ActivityResultLauncher<Intent>
    lateinit var pickPhotoResultLauncher: ActivityResultLauncher<Intent>
    lateinit var cropPhotoResultLauncher: ActivityResultLauncher<Intent>

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAuthAvatarBinding =
        FragmentAuthAvatarBinding.inflate(layoutInflater)

    /**
     * The file is created and stored before launching, because the result callback reads the photo
     * from fileHolder rather than from the returned intent.
     */
    private fun takePhoto() {
        val imageFile = requireContext().createPhotoFile()
        parentViewModel.fileHolder = imageFile

        val context = requireContext()

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no camera app resolves the intent, nothing is launched and the empty file stays in
        // fileHolder.
        intent.resolveActivity(context.packageManager)?.let {
            // The authority must match a FileProvider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(context, "app.sybelio.android.fileprovider", imageFile)

            with(intent) {
                putExtra(MediaStore.EXTRA_OUTPUT, uri)
                // These grants let the camera app write the photo through the content URI.
                flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            takePhotoResultLauncher.launch(intent)
        }
    }

    /**
     * sharedViewModel scopes the view model to the host activity, so state such as fileHolder and
     * avatarUrlLD is shared with other fragments of that activity.
     */
    val parentViewModel: AuthViewModel by sharedViewModel()

    override fun onSubscribe() {
        super.onSubscribe()

        with(parentViewModel) {
            avatarUrlLD.observe(viewLifecycleOwner) { avatarUrl ->
                with(binding as FragmentAuthAvatarBinding) {
                    // A null URL shows the plain placeholder; otherwise the URL is loaded
                    // circle-cropped, falling back to the placeholder on error.
                    if (avatarUrl == null) {
                        ivUserAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
                    } else {
                        ivUserAvatar.load(avatarUrl) {
                            placeholder(R.drawable.ic_user_placeholder_high_contrast)
                            error(R.drawable.ic_user_placeholder_high_contrast)
                            transformations(CircleCropTransformation())
                        }
                    }

                    if (avatarUrl == null) {
                        showUploadState()
                    } else {
                        // Confirm state: the reverse of showUploadState, hiding skip and add and
                        // showing use, change and the hint.
                        tvSkip.gone()
                        tvAddPhoto.gone()
                        tvUseAsProfilePicture.visible()
                        tvChangePicture.visible()
                        tvSubDescription.visible()
                    }
                }
            }

            progressBarLD.observe(viewLifecycleOwner) { isProgress ->
                with(binding as FragmentAuthAvatarBinding) {
                    pbLoading.root.isVisible = isProgress
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraPermissionResultLauncher = registerForPermission { isGrant ->
            if (isGrant) takePhoto()
        }

        takePhotoResultLauncher = registerForResult {
            // A null holder becomes 0L and an empty file has length 0, so both count as a
            // cancelled capture and nothing is cropped; e.g. a 0-byte file leaves fileHolder
            // untouched.
            if ((parentViewModel.fileHolder?.length() ?: 0L) > 0) {
                val uri = Uri.fromFile(parentViewModel.fileHolder)

                crop(uri)

                // Cleared only after a capture that produced data, so a later empty result cannot
                // re-crop the old photo.
                parentViewModel.fileHolder = null
            }
        }

        // A cancelled pick returns no data URI and is ignored.
        pickPhotoResultLauncher = registerForResult { activityResult ->
            activityResult.data?.getData()?.let { uri ->
                crop(uri)
            }
        }

        // Only a crop result carrying a URI triggers the upload, which runs in the view model's
        // coroutine scope rather than the fragment's.
        cropPhotoResultLauncher = registerForResult { activityResult ->
            activityResult.data?.getData()?.let { uri ->
                parentViewModel.launch { parentViewModel.updateAvatar(uri) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding as FragmentAuthAvatarBinding) {
            // All visible labels come from remote config keys rather than string resources.
            tvAddPhoto.text = remoteConfig.getString("add_picture")
            tvUseAsProfilePicture.text = remoteConfig.getString("use_photo")
            tvChangePicture.text = remoteConfig.getString("change_picture")
            tvDescription.text = remoteConfig.getString("upload_avatar_description")
            tvSubDescription.text = remoteConfig.getString("upload_avatar_hint")
            tvSkip.text = remoteConfig.getString("skip_upload_picture")

            tvSkip.setOnClickListener {
                parentViewModel.launch { parentViewModel.skipUploadAvatar() }
            }

            tvAddPhoto.setOnClickListener {
                showAvatarOptions()
            }

            tvChangePicture.setOnClickListener {
                showAvatarOptions()
            }

            tvUseAsProfilePicture.setOnClickListener {
                // Confirms the current avatar through the view model's progress-wrapped update.
                parentViewModel.launch { parentViewModel.updateAvatarProgressBlock() }
            }

            // Loads the placeholder without circle cropping as the first image, before any URL
            // arrives.
            with(ivUserAvatar) {
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(R.drawable.ic_user_placeholder_high_contrast)
                        .target(this)
                        .build())
            }
        }

        // The screen starts in upload state; the avatarUrlLD observer switches to confirm state
        // once it receives a non-null URL.
        showUploadState()
    }

    fun showAvatarOptions() {
        // A new dialog and binding are built on every call, so listeners always capture this
        // dialog.
        val dialogBinding = FragmentChangePictureOptionsBinding.inflate(layoutInflater)

        val dialog = BottomSheetDialog(requireActivity(), R.style.BuddyBottomSheetDialogTheme)

        dialog.setContentView(dialogBinding.root)

        // The content view's parent is the sheet container; expanding it with peekHeight 0 opens
        // the sheet fully with no half-collapsed stop.
        val bsBehavior = dialogBinding.root.parent.let {
            BottomSheetBehavior.from(it as View)
        }.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = 0
        }

        dialogBinding.apply {
            btnOptionsPhotoLibrary.text = remoteConfig.getString("use_photo_lib")
            btnOptionsPhotoLibrary.setOnClickListener {
                // ACTION_OPEN_DOCUMENT with an image MIME filter and the openable category limits
                // the picker to image files that can be read as streams.
                Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    type = "image/*"
                    addCategory(Intent.CATEGORY_OPENABLE)
                }.also {
                    pickPhotoResultLauncher.launch(it)
                }

                dialog.dismiss()
            }

            btnOptionsTakePicture.text = remoteConfig.getString("use_camera")
            btnOptionsTakePicture.setOnClickListener {
                // takePhoto is given both as the direct action and, through
                // cameraPermissionResultLauncher, as the callback that runs only when permission
                // is granted.
                this@AuthAvatarFragment.withPermissionCheck(
                    Manifest.permission.CAMERA,
                    cameraPermissionResultLauncher,
                    { takePhoto() }
                )

                dialog.dismiss()
            }

            btnOptionsReset.text = remoteConfig.getString("reset_upload")
            btnOptionsReset.setOnClickListener {
                // The avatarUrlLD observer returns the screen to upload state whenever this leaves
                // the value null.
                parentViewModel.avatarUrlLD.clear()

                dialog.dismiss()
            }

            btnOptionsCancel.text = remoteConfig.getString("cancel")
            btnOptionsCancel.setOnClickListener {
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    // Opens the crop screen for the picked or captured image, writing the result to a new photo file
    private fun crop(folderUri: Uri?) {
        // Each crop writes to a freshly created photo file, so the input file is never
        // overwritten.
        val context = requireContext()

        val destinationUri = Uri.fromFile(context.createPhotoFile())

        val intent = IntentHelper.createIntent(
            folderUri,
            destinationUri,
            true
        ).apply {
            // The explicit component makes the intent open this app's CropActivity.
            component = ComponentName(context, CropActivity::class.java)
        }

        cropPhotoResultLauncher.launch(intent)
    }

    /**
     * Upload state shows skip and add, and hides the confirm controls.
     */
    fun showUploadState() {
        with(binding as FragmentAuthAvatarBinding) {
            tvSkip.visible()
            tvAddPhoto.visible()

            tvUseAsProfilePicture.gone()
            tvChangePicture.gone()
            tvSubDescription.gone()
        }
    }

}
