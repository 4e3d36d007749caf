/*
 * Shows one chat conversation in a reversed RecyclerView, filled from ChatViewModel's message
 * LiveData through a diffing DynamicAdapter. On subscription it reads the friend and chat id from
 * the shared MainViewModel's chatLD, asks ChatViewModel to load them and refreshes unread counts.
 * Scrolling toward older messages calls loadMore through the paging listener. Typed messages go
 * through ChatViewModel, while cheers and stay requests go through MainViewModel with the current
 * friend.
 */
package app.sybelio.android.feature.main.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentChatBinding
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.views.recycler_view.PagingScrollListener
import app.sybelio.android.utils.extensions.clear
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChatFragment : BaseFragment<FragmentChatBinding>() {

    override fun createBinding(layoutInflater: LayoutInflater) = FragmentChatBinding.inflate(layoutInflater, null, false)

    private val viewModel by viewModel<ChatViewModel>()
    private val parentViewModel by sharedViewModel<MainViewModel>()

    private val adapter by lazy {
        // The PREVENT restoration policy stops the RecyclerView from restoring a saved scroll
        // position from this adapter.
        DynamicAdapter(AppAdapterDelegatesFactory(viewModel.bus), CoroutineDiffCalculator())
            .apply { stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT }
    }
    private val adapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            /**
             * Only an insertion at position 0 scrolls, so a new message comes into view while
             * older pages added at the end leave the scroll position alone.
             */
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // The list is reversed, so position 0 is the newest message
                if (positionStart == 0) {
                    binding.rvChat.smoothScrollToPosition(0)
                }
            }
        }
    }
    private lateinit var pagingScrollListener: PagingScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate rather than with the view, so the same listener and its load-more
        // callback survive view recreation.
        pagingScrollListener = PagingScrollListener()
    }

    override fun onDestroyView() {
        // The lazy adapter lives as long as the fragment, and this observer reads binding, so it
        // is detached before the view goes away.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onPause() {
        // Paired with onResume, so paging only reacts to scrolling while the fragment is resumed.
        binding.rvChat.removeOnScrollListener(pagingScrollListener)
        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentViewModel.chatLD.clear()
        parentFragmentManager.popBackStack()
        // Returning true marks the back press as handled here.
        return true
    }

    override fun onResume() {
        super.onResume()
        binding.rvChat.addOnScrollListener(pagingScrollListener)
        openKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.registerAdapterDataObserver(adapterDataObserver)
        pagingScrollListener.onLoadMoreListener = { viewModel.loadMore() }

        // Reverse layout puts item 0 at the bottom, next to the input.
        binding.rvChat.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, true)
        binding.rvChat.adapter = adapter

        binding.chatView.lifecycleOwner = viewLifecycleOwner
        binding.chatView.onMessageClicked = { message ->
            viewModel.sendMessage(message)
        }
        binding.chatView.onCheersClicked = { parentViewModel.sendCheers(viewModel.friend) }
        binding.chatView.onStaySeatedClicked = { parentViewModel.sendStay(viewModel.friend) }
    }

    override fun onSubscribe() {
        super.onSubscribe()
        viewModel.messagesLD.observe(viewLifecycleOwner) { data ->
            adapter.updateData(data, true, true)
        }
        // Passes ChatViewModel's history-complete flag to the paging listener.
        viewModel.isHistoryLoadedLD.observe(viewLifecycleOwner) { pagingScrollListener.totallyLoaded = it }
        viewModel.isCheckedInLD.observe(viewLifecycleOwner) { (friend, isCheckedIn) ->
            binding.chatView.setupDefaultReplies(friend, isCheckedIn)
        }
        // chatLD is read once here, not observed; when it holds null, no chat is loaded.
        parentViewModel.chatLD.value?.let { (friend, chatId) ->
            viewModel.loadInfo(friend, chatId, parentViewModel.userLD.value)
        }
        parentViewModel.refreshUnreadMessages()
    }
}
