/*
 * Shows the comment thread for the entry held in the shared MainViewModel's commentsLD, loads it
 * through CommentsViewModel, and renders the results in a bottom-anchored RecyclerView with a chat
 * input for posting. onCreate reads that target and backs out at once if it is null. onBackPressed
 * clears the same LiveData before popping, so the shared target and this screen leave together.
 * onViewCreated registers the scroll observer and onDestroyView unregisters it, keeping one
 * registration per view. A menu event from MainControlsViewModel opens a bottom sheet that mutes
 * or unmutes comment notifications, with labels taken from remote config.
 */
package app.sybelio.android.feature.main.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentCommentsBinding
import app.sybelio.android.databinding.FragmentCommentsSettingsBinding
import app.sybelio.android.entity.analytics.AnalyticsScreen
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.lib.EventObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.sybelio.android.utils.extensions.clear
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Comments section.
 */
class CommentsFragment : BaseFragment<FragmentCommentsBinding>() {

    private val parentViewModel by sharedViewModel<MainViewModel>()
    private val mainControlsViewModel by sharedViewModel<MainControlsViewModel>()
    private val viewModel by viewModel<CommentsViewModel>()

    /**
     * Lazy, so the adapter lives as long as the fragment rather than the view; PREVENT stops the
     * RecyclerView from restoring a saved scroll position into it.
     */
    private val adapter by lazy { DynamicAdapter(AppAdapterDelegatesFactory(parentViewModel.bus), CoroutineDiffCalculator()).apply {
        stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
    }}
    /**
     * Because the layout is reversed, position 0 sits at the bottom; an insert starting there
     * scrolls down so the new first items are shown.
     */
    private val adapterDataObserver by lazy { object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            if (positionStart == 0) {
                requireBinding.rvComments.smoothScrollToPosition(0)
            }
        }
    } }

    /**
     * Read it only while the view exists: the cast throws if binding is null.
     */
    private val requireBinding: FragmentCommentsBinding
        get() = binding as FragmentCommentsBinding

    override fun createBinding(layoutInflater: LayoutInflater): FragmentCommentsBinding =
        FragmentCommentsBinding.inflate(layoutInflater)

    /**
     * Returning true reports the back press as handled. Clearing commentsLD first means a later
     * onCreate without a new target backs out instead of reopening this thread.
     */
    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentViewModel.commentsLD.clear()
        parentFragmentManager.popBackStack()

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        analytics.logScreen(AnalyticsScreen.Comments)

        // A null target pops the screen before anything loads. friend is null when no entry in
        // friends has the target's userId.
        val target = parentViewModel.commentsLD.value
        if (target == null) {
            onBackPressed()
        } else {
            viewModel.loadComments(
                locationHistory = target,
                friend = parentViewModel.friends.find { friend -> friend.id == target.userId },
                user = parentViewModel.userLD.value
            )
        }


    }

    override fun onDestroyView() {
        // Unregistering before super keeps the observer from reaching requireBinding after the
        // view is torn down.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        openKeyboard()
    }

    override fun onSubscribe() {
        super.onSubscribe()

        viewModel.progressBarLD.observe(viewLifecycleOwner)
        { isProgress -> requireBinding.pbLoading.root.isVisible = isProgress }
        viewModel.feedAndCommentsLD.observe(viewLifecycleOwner) { items -> adapter.updateData(items, true, true) }
        viewModel.postOptionLD.observe(viewLifecycleOwner) { (user, allowMention) -> requireBinding.chatView.setupDefaultReplies(user, allowMention, isQuickRepliesEnabled = false) }
        viewModel.errorLD.observe(viewLifecycleOwner, ::toast)
        mainControlsViewModel.menuCommentsClickLD.observe(viewLifecycleOwner, EventObserver {
            // The event is ignored until isNotificationDisabledLD holds a value.
            viewModel.isNotificationDisabledLD.value?.let { isNotificationDisabled ->
                BottomSheetDialog(requireActivity(), R.style.BuddyBottomSheetDialogTheme).apply {
                    val viewBinding = FragmentCommentsSettingsBinding.inflate(this@CommentsFragment.layoutInflater).also { binding -> setContentView(binding.root) }
                    // The inflated root sits inside the dialog's sheet container, whose behavior
                    // is forced to expanded with no peek height so the sheet opens fully at once.
                    val bottomSheetBehavior = BottomSheetBehavior.from(viewBinding.root.parent as View)
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bottomSheetBehavior.peekHeight = 0

                    viewBinding.btnOptionsTitle.text = remoteConfig.getString("comments_menu_title")
                    viewBinding.btnNotificationSettings.apply {
                        text =
                            if (isNotificationDisabled) remoteConfig.getString("unmute_notifications_cta")
                            else remoteConfig.getString("mute_notifications_cta")
                        // The label and the action both use the isNotificationDisabled value
                        // captured when the sheet opened, so they always agree.
                        setOnClickListener {
                            if (isNotificationDisabled) {
                                viewModel.unmuteComments()
                            } else {
                                viewModel.muteComments()
                            }

                            dismiss()
                        }
                    }
                    viewBinding.btnOptionsClose.apply {
                        text = remoteConfig.getString("cancel")
                        setOnClickListener { dismiss() }
                    }

                    show()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.registerAdapterDataObserver(adapterDataObserver)

        // reverseLayout is true, so the list fills from the bottom up like a chat.
        requireBinding.rvComments.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        requireBinding.rvComments.adapter = adapter

        // The chat view gets the view's lifecycle rather than the fragment's, so its observers
        // stop when the view is destroyed.
        requireBinding.chatView.lifecycleOwner = viewLifecycleOwner
        requireBinding.chatView.onMessageClicked = {
            viewModel.sendComment(it)
        }
    }
}
