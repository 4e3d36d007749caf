/*
 * Runs the user's profile screen: avatar, rank, friend and check-in counts, a horizontal
 * statistics strip and a location history list that loads page by page as the outer scroll view
 * nears its end. History paging works as a loop: the scroll listener calls the view model's
 * loadMore, the new list arrives through locationHistoryLD, and the listener's waiting and
 * fully-loaded flags are reset from the observers. Changing the avatar is a chain of activity
 * results: a gallery pick or a camera shot (after the permission check) goes to CropActivity, and
 * the cropped URI is passed to updateAvatar with a custom source. The launchers for these results
 * are set in onCreate, and the camera's output file is kept in the view model between launch and
 * result.
 */
package app.sybelio.android.feature.main.me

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
import androidx.core.net.toUri
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentChangePictureOptionsBinding
import app.sybelio.android.databinding.FragmentMeBinding
import app.sybelio.android.entity.ActivityTypeStatistics
import app.sybelio.android.entity.AuthType
import app.sybelio.android.entity.AvatarSource
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.crop_photo.CropActivity
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.createPhotoFile
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.registerForPermission
import app.sybelio.android.utils.extensions.registerForResult
import app.sybelio.android.utils.extensions.space
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.extensions.withPermissionCheck
import app.sybelio.android.utils.helpers.IntentHelper
import app.sybelio.android.utils.lib.EventObserver
import app.sybelio.android.utils.views.recycler_view.PagingNestedScrollListener
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DefaultDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class MeFragment : BaseFragment<FragmentMeBinding>() {

    /**
     * Scoped to this fragment, while the two shared view models are reached through the host
     * activity, so page changes written to pageLD are seen outside this screen.
     */
    private val viewModel by viewModel<MeViewModel>()
    private val mainControlsViewModel by sharedViewModel<MainControlsViewModel>()
    private val parentViewModel by sharedViewModel<MainViewModel>()

    /**
     * All four launchers are assigned in onCreate, before any click handler or permission callback
     * can launch them.
     */
    private lateinit var takePhotoResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var pickPhotoResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cropPhotoResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraPermissionResultLauncher: ActivityResultLauncher<String>

    // Scrolls the history back to the top when new items arrive at its start
    private val adapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Only inserts at position 0, such as a new entry put ahead of the existing
                // history, scroll back to the top; pages appended at the end have positionStart
                // greater than 0 and leave the scroll position alone.
                if (positionStart == 0) (binding as FragmentMeBinding).rvLocationHistory.smoothScrollToPosition(0)
            }
        }
    }

    /**
     * Feeds the location history list; while the policy is PREVENT, RecyclerView holds back any
     * saved scroll state for this adapter instead of applying it to the reloaded list.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).also {
            it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    /**
     * Each statistics period has its own adapter, so switching periods swaps adapters on
     * rvStatistics and both keep their last data without reloading.
     */
    private val todayStatisticsAdapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            DefaultDiffCalculator()
        )
    }

    private val allTimeStatisticsAdapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            DefaultDiffCalculator()
        )
    }

    /**
     * Created in onCreate, given its load callback in onViewCreated, and its flags are driven by
     * the history observers in onSubscribe.
     */
    private lateinit var pagingNestedScrollListener: PagingNestedScrollListener

    override fun createBinding(layoutInflater: LayoutInflater) =
        FragmentMeBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        pagingNestedScrollListener = PagingNestedScrollListener()
        // A denied permission does nothing; only a grant goes on to the camera.
        cameraPermissionResultLauncher = registerForPermission { isGranted ->
            if (isGranted) takePhoto()
        }
        takePhotoResultLauncher = registerForResult {
            // The result code is not checked; the file decides. A null fileHolder or a missing or
            // empty file gives 0, for example when the camera is closed without a shot, and then
            // nothing is cropped.
            val length = viewModel.fileHolder?.length() ?: 0L
            if (length > 0L) {

                crop(sourceImage = Uri.fromFile(viewModel.fileHolder))
                // Cleared once handed to crop, so a later empty camera result cannot crop the same
                // old file again.
                viewModel.fileHolder = null
            }
        }

        pickPhotoResultLauncher = registerForResult {
            // A cancelled picker returns no data URI, and then crop is skipped.
            it.data?.data?.let(::crop)
        }

        cropPhotoResultLauncher = registerForResult {
            // The cropped image is applied only while a current user is known; with no user, the
            // result is dropped.
            parentViewModel.userLD.value?.let { user ->
                it.data?.data?.let {
                    viewModel.updateAvatar(
                        modifiedUri = it,
                        avatarSource = AvatarSource.Custom,
                        user = user
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is a lazy field that outlives the view, and onViewCreated registers the
        // observer again for each new view, so it must be removed here to avoid duplicate
        // registrations.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onSubscribe() {
        super.onSubscribe()

        with(viewModel) {
            locationHistoryLD.observe(viewLifecycleOwner) {
                // A page has arrived, so the listener may ask for the next one again.
                pagingNestedScrollListener.isRecyclerViewWaitingToLoadData = false
                adapter.updateData(data = it, animate = true)
            }

            isCompletelyLoadedLD.observe(viewLifecycleOwner) {
                // Once true, the scroll listener stops asking for more pages.
                pagingNestedScrollListener.totallyLoaded = it
            }

            progressBarLD.observe(viewLifecycleOwner) {
                if (it) (binding as FragmentMeBinding).flProgress.visible() else (binding as FragmentMeBinding).flProgress.gone()
            }

            // Only the adapter is swapped; the data in each statistics adapter comes from its own
            // observer below.
            activityTypeStatisticsLD.observe(
                viewLifecycleOwner,
                Observer {
                    (binding as FragmentMeBinding).rvStatistics.adapter =
                        if (it == ActivityTypeStatistics.Today) todayStatisticsAdapter else allTimeStatisticsAdapter
                })

            // Each true event asks for another page at once instead of waiting for a scroll.
            isEmptyLoadedEventLD.observe(viewLifecycleOwner, EventObserver {
                if (it) loadMore(isInitialPage = false)
            })
        }

        parentViewModel.apply {
            userLD.observe(
                viewLifecycleOwner,
                Observer {
                    it?.let {
                        with(binding as FragmentMeBinding) {
                            val highResAvatar = it.highResAvatar
                            // With no high-resolution avatar, the placeholder is shown without the
                            // circle crop; otherwise the same placeholder covers both loading and
                            // a failed load.
                            if (highResAvatar == null) {
                                ivUserAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
                            } else {
                                ivUserAvatar.load(highResAvatar) {
                                    val placeholderId =
                                        R.drawable.ic_user_placeholder_high_contrast
                                    placeholder(placeholderId)
                                    error(placeholderId)
                                    transformations(CircleCropTransformation())
                                }
                            }

                            tvRank.text = getString(
                                R.string.rank_pattern,
                                parentViewModel.calculateRank(it)
                            )

                            // A null friends list is shown as 0.
                            tvBuddiesCount.text = (it.friends?.size ?: 0).toString()

                            tvDrinksCount.text = it.checkinCounter.toString()
                        }
                    }
                })

            todayStatisticsLD.observe(
                viewLifecycleOwner,
                Observer {
                    it?.let {
                        todayStatisticsAdapter.updateData(data = it, animate = false)
                    }
                })

            allTimeStatisticsLD.observe(
                viewLifecycleOwner,
                Observer {
                    it?.let {
                        allTimeStatisticsAdapter.updateData(data = it, animate = false)
                    }
                })
        }

        // The settings menu does not open a screen itself; it sets the shared page to Settings.
        mainControlsViewModel.menuSettingsClickLD.observe(
            viewLifecycleOwner,
            EventObserver { parentViewModel.pageLD.value = Page.Settings })

        viewModel.apply {
            // The view model follows the view's lifecycle, and the first page is requested with
            // isInitialPage = true each time this runs for a new view.
            viewLifecycleOwner.lifecycle.addObserver(viewModel)
            loadMore(isInitialPage = true)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister in onDestroyView.
        adapter.registerAdapterDataObserver(adapterDataObserver)

        // Scrolling near the end requests the next page, never the initial one.
        pagingNestedScrollListener.onLoadMoreListener = { viewModel.loadMore(isInitialPage = false) }

        with(binding as FragmentMeBinding) {
            rvLocationHistory.layoutManager = LinearLayoutManager(requireContext())
            rvLocationHistory.adapter = adapter
            rvLocationHistory.withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.default_divider_padding)
            )

            rvStatistics.layoutManager = LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
            rvStatistics.space(
                0,
                resources.getDimensionPixelSize(R.dimen.statistic_divider_space)
            )
            // Today is the default adapter, which matches position 0 set on the period selector
            // below.
            rvStatistics.adapter = todayStatisticsAdapter

            tvChangeAvatar.text = remoteConfig.getString("change_picture")

            sbToday.text = remoteConfig.getString("sort_24h")
            sbTotal.text = remoteConfig.getString("sort_total")

            // Position 0 maps to Today and 1 to Total; any other position throws through error().
            sbgStatisticPeriod.setOnPositionChangedListener {
                viewModel.activityTypeStatisticsLD.value = when (it) {
                    0 -> ActivityTypeStatistics.Today
                    1 -> ActivityTypeStatistics.Total
                    else -> error("Unknown position")
                }
            }

            tvBuddiesCount.setOnClickListener { parentViewModel.pageLD.value = Page.Friends }
        }

        with(binding as FragmentMeBinding) {
            // Each new view starts the period selector at its first segment, Today.
            sbgStatisticPeriod.setPosition(0, false)

            tvBuddiesCountLabel.text = remoteConfig.getString("profile_friend_count")
            tvDrinksCountLabel.text = remoteConfig.getString("profile_drinks")
            tvRankLabel.text = remoteConfig.getString("profile_rank")
        }

        (binding as FragmentMeBinding).viewChangeAvatar.setOnClickListener { _ ->
            parentViewModel.userLD.value?.let { user ->
                with(requireActivity()) {
                    // This local binding shadows the fragment's binding, so within this block
                    // binding means the dialog layout.
                    val binding = FragmentChangePictureOptionsBinding.inflate(this@MeFragment.layoutInflater)

                    val dialog = BottomSheetDialog(this, R.style.BuddyBottomSheetDialogTheme)
                    dialog.setContentView(binding.root)

                    // The content's parent is the bottom sheet container; expanding it with a peek
                    // height of 0 opens the sheet fully.
                    BottomSheetBehavior.from(binding.root.parent as View).apply {
                        state = BottomSheetBehavior.STATE_EXPANDED
                        peekHeight = 0
                    }

                    binding.btnOptionsPhotoLibrary.text = remoteConfig.getString("use_photo_lib")
                    binding.btnOptionsPhotoLibrary.setOnClickListener {
                        // Opens the system document picker limited to openable images; the
                        // returned URI goes through pickPhotoResultLauncher into crop.
                        val intent = Intent(
                            Intent.ACTION_OPEN_DOCUMENT
                        ).apply {
                            type = "image/*"
                            addCategory(Intent.CATEGORY_OPENABLE)
                        }
                        pickPhotoResultLauncher.launch(intent)
                        dialog.dismiss()
                    }

                    binding.btnOptionsTakePicture.text = remoteConfig.getString("use_camera")
                    binding.btnOptionsTakePicture.setOnClickListener {
                        // takePhoto runs either here or from the permission launcher's callback in
                        // onCreate once access is granted.
                        withPermissionCheck(
                            permission = Manifest.permission.CAMERA,
                            launcher = cameraPermissionResultLauncher,
                            action = { takePhoto() }
                        )
                        dialog.dismiss()
                    }

                    // The third button changes meaning with the sign-in type. Snapchat users
                    // switch to the Snapchat avatar, and everyone else resets to an undefined
                    // source. Both pass no URI.
                    if (viewModel.preferences.authType == AuthType.Snapchat) {
                        binding.btnOptionsReset.text = remoteConfig.getString("use_bitmoji")
                        binding.btnOptionsReset.setOnClickListener {
                            viewModel.updateAvatar(
                                modifiedUri = null,
                                avatarSource = AvatarSource.Snapchat,
                                user = user
                            )
                            dialog.dismiss()
                        }
                    } else {
                        binding.btnOptionsReset.text = remoteConfig.getString("reset_upload")
                        binding.btnOptionsReset.setOnClickListener {
                            viewModel.updateAvatar(
                                modifiedUri = null,
                                avatarSource = AvatarSource.Undefined,
                                user = user
                            )
                            dialog.dismiss()
                        }
                    }

                    binding.btnOptionsCancel.text = remoteConfig.getString("cancel")
                    binding.btnOptionsCancel.setOnClickListener {
                        dialog.dismiss()
                    }

                    // The user object used by the buttons is the one captured when the
                    // change-avatar view was clicked.
                    dialog.show()
                }
            }
        }

        (binding as FragmentMeBinding).groupMeStats.visibility =
            if (remoteConfig.meConfig.meStatsActive) View.VISIBLE else View.GONE
        (binding as FragmentMeBinding).rvStatistics.visibility =
            if (remoteConfig.meConfig.checkinsStatsActive) View.VISIBLE else View.GONE

        (binding as FragmentMeBinding).rootView.setOnScrollChangeListener(pagingNestedScrollListener)
    }

    /**
     * The target file is stored in the view model before launch, because the camera result
     * callback reads the file from there and not from the intent.
     */
    private fun takePhoto() {
        val photoFile = requireContext().createPhotoFile()
        viewModel.fileHolder = photoFile

        val context = requireContext()
        Intent(
            MediaStore.ACTION_IMAGE_CAPTURE
        ).apply {
            // If no activity can handle image capture, nothing is launched, but fileHolder still
            // points at the new file.
            resolveActivity(context.packageManager)?.also {
                // The file is shared with the camera app through FileProvider, and this authority
                // must match the provider declared for the app.
                val authority = "app.sybelio.android.fileprovider"

                putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        context,
                        authority,
                        photoFile
                    )
                )
                // Assigning flags replaces any earlier ones, giving the camera app read and write
                // access to the content URI it writes into.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION

                takePhotoResultLauncher.launch(this)
            }
        }
    }

    /**
     * The source image is sent to the in-app CropActivity, with a new photo file as the output
     * target; the result comes back through cropPhotoResultLauncher.
     */
    private fun crop(sourceImage: Uri) {
        val context = requireContext()
        val intent = IntentHelper.createIntent(
            sourceImage,
            context.createPhotoFile().toUri(),
            true
        ).apply {
            // Setting the component explicitly makes the intent open CropActivity rather than any
            // other app that could handle it.
            component = ComponentName(
                context,
                CropActivity::class.java
            )
        }
        cropPhotoResultLauncher.launch(intent)
    }
}
