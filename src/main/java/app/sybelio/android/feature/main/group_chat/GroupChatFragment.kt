/*
 * Shows a group chat screen. It reads the selected group and the current user from the
 * activity-shared MainViewModel, has GroupChatViewModel load the messages, and renders them in a
 * reversed RecyclerView through a DynamicAdapter. Sent messages go from the chat view's click
 * callback to the view model. Both back presses and leave-group events clear the shared group and
 * pop the back stack. The adapter data observer is registered in onViewCreated and removed in
 * onDestroyView, so registrations do not pile up when the view is recreated.
 */
package app.sybelio.android.feature.main.group_chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentGroupChatBinding
import app.sybelio.android.entity.Group
import app.sybelio.android.entity.User
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.clear
import app.sybelio.android.utils.lib.EventObserver
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupChatFragment : BaseFragment<FragmentGroupChatBinding>() {

    /**
     * Scoped to the activity, so the groupLD and userLD values set by other screens are visible
     * here.
     */
    private val parentViewModel by sharedViewModel<MainViewModel>()
    private val viewModel by viewModel<GroupChatViewModel>()
    /**
     * Created lazily once per fragment instance and reused across view recreations. PREVENT keeps
     * any saved scroll position pending instead of applying it.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }
    private val adapterDataObserver: RecyclerView.AdapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // With the reverse layout, position 0 is drawn at the bottom, so an insert at 0 is
                // the newest message and the list scrolls to show it. Inserts elsewhere, such as
                // older history arriving at position 20, leave the scroll position untouched.
                if (positionStart == 0) {
                    binding.rvMessages.smoothScrollToPosition(0)
                }
            }
        }
    }

    // Binding -----------------------------------------------------------------------------

    override fun createBinding(inflater: LayoutInflater): FragmentGroupChatBinding {
        return FragmentGroupChatBinding.inflate(inflater)
    }

    // Back pressed events ---------------------------------------------------------------------

    override fun onBackPressed(): Boolean {
        closeKeyboard()
        // After this is cleared, opening the screen again without a new group selection hits the
        // null check in onCreate and exits at once.
        parentViewModel.groupLD.clear()
        parentFragmentManager.popBackStack()
        return true
    }

    // Fragment Lifecycle  ---------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val group: Group? = parentViewModel.groupLD.value
        // With no group there is nothing to load, so the screen closes, and the return skips the
        // analytics logging and the loading.
        if (group == null) {
            onBackPressed()
            return
        }
        analytics.log(AnalyticsEvent.GroupChatScreen)
        val currentUser: User? = parentViewModel.userLD.value
        // Only a fresh creation starts loading. A recreation with saved state relies on the
        // messages the view model already holds.
        if (savedInstanceState == null) {
            viewModel.loadMessages(group, currentUser)
        }
    }

    override fun onDestroyView() {
        // This runs before super, so the observer cannot scroll the binding's RecyclerView once
        // the view is being torn down.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        openKeyboard()
    }

    // Observes ------------------------------------------------------------------------------

    override fun onSubscribe() {
        super.onSubscribe()
        parentViewModel.progressBarLD.observe(viewLifecycleOwner) { isProgress: Boolean ->
            binding.pbLoading.root.isVisible = isProgress
        }
        parentViewModel.leaveGroupLD.observe(viewLifecycleOwner, EventObserver {
            onBackPressed()
        })
    }

    // View -----------------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.registerAdapterDataObserver(adapterDataObserver)
        binding.rvMessages.apply {
            // The reverseLayout flag is true, so item 0 sits at the bottom and newer messages are
            // expected at lower positions.
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
            adapter = this@GroupChatFragment.adapter
        }
        binding.chatView.apply {
            lifecycleOwner = viewLifecycleOwner
            onMessageClicked = {
                viewModel.sendMessage(it)
            }
        }
        viewModel.progressBarLD.observe(viewLifecycleOwner) { isProgress: Boolean ->
            binding.pbLoading.root.isVisible = isProgress
        }
        viewModel.messagesLD.observe(viewLifecycleOwner) { items ->
            adapter.updateData(items, true, true)
        }
        viewModel.isCheckedInLD.observe(viewLifecycleOwner) { pair ->
            val (currentUser, isToday) = pair
            // The pair is destructured as the user first and the today flag second, and both are
            // passed on unchanged.
            binding.chatView.setupDefaultReplies(currentUser, isToday, false)
        }
        viewModel.errorLD.observe(viewLifecycleOwner) {
            toast(it)
        }
    }

}
