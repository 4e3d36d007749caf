/*
 * Shows the chat list held by the shared MainViewModel in a RecyclerView and keeps it in step with
 * the view model's LiveData. The adapter is created lazily once per fragment instance. The data
 * observer and the LiveData subscriptions are tied to each view: they are set up in onViewCreated
 * and onSubscribe and dropped with the view. Chat updates go to the adapter, the progress flag
 * toggles the loading overlay, and scroll events bring the list back to the top.
 */
package app.sybelio.android.feature.main.chats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentChatsBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.entity.list_item.GroupItem
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.lib.EventObserver
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ChatsFragment() : BaseFragment<FragmentChatsBinding>() {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the fragment reads the same
     * MainViewModel instance as the activity.
     */
    private val parentViewModel by sharedViewModel<MainViewModel>()

    private val adapter by lazy {
        DynamicAdapter(AppAdapterDelegatesFactory(parentViewModel.bus), CoroutineDiffCalculator()).apply {
            // PREVENT keeps the RecyclerView from applying saved scroll state to this adapter.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    // Scrolls back to the top when new items are inserted at the start of the list
    private val adapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Only inserts at position 0 scroll; items inserted at position 5, for example,
                // leave the list where it is. binding is read when the callback fires, so the
                // observer must not outlive the view.
                if (positionStart == 0) binding.rvChats.smoothScrollToPosition(0)
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentChatsBinding {
        return FragmentChatsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so once per fragment instance rather than once per recreated view.
        parentViewModel.logEvent(AnalyticsEvent.ShowFriendsScreen)
    }

    override fun onDestroyView() {
        // Removed before super because the adapter outlives the view, and the observer is
        // registered again on the next onViewCreated.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onSubscribe() {
        super.onSubscribe()
        // viewLifecycleOwner stops these observers with the view and lets each new view subscribe
        // afresh.
        parentViewModel.chatsLD.observe(viewLifecycleOwner) { items ->
            adapter.updateData(items, true, true)
        }
        parentViewModel.progressBarLD.observe(viewLifecycleOwner) { loading ->
            if (loading) binding.pbLoading.root.visible() else binding.pbLoading.root.gone()
        }
        parentViewModel.chatsScrollLD.observe(
            viewLifecycleOwner,
            EventObserver {
                // post defers the scroll until the RecyclerView's queued work has run, so it acts
                // on the current layout.
                binding.rvChats.post { binding.rvChats.smoothScrollToPosition(0) }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.registerAdapterDataObserver(adapterDataObserver)

        binding.rvChats.layoutManager = LinearLayoutManager(context)
        binding.rvChats.adapter = adapter
        // With no item animator, updates from the adapter appear without change animations.
        binding.rvChats.itemAnimator = null
        binding.rvChats.withDivider(
            requireContext().getCompatColor(R.color.colorDivider),
            requireContext().getDimen(R.dimen.default_divider_size),
            requireContext().getDimen(R.dimen.default_divider_padding),
            false,
            FriendItem.Chat::class,
            FriendItem.Unread::class,
            GroupItem::class
        )
    }
}
