/*
 * Shows another user's public profile, with their avatar, buttons to send a friend request or
 * cheers, and a paged list of their location history. The user is read from
 * MainViewModel.publicProfileLD, which must already be set when the screen subscribes; if it is
 * null, the screen pops itself. PublicProfileViewModel supplies list pages through
 * locationHistoryLD. PagingNestedScrollListener on the root scroll view calls loadMore for the
 * next page and learns from the LiveData when a page arrived or everything is loaded.
 * MainViewModel drives the shared progress bar.
 */
package app.sybelio.android.feature.main.public_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentPublicProfileBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.lib.EventObserver
import app.sybelio.android.utils.views.recycler_view.PagingNestedScrollListener
import coil.load
import app.sybelio.android.utils.extensions.clear
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.sybelio.android.feature.main.sendFriendRequestWithProgress
import kotlinx.coroutines.launch

class PublicProfileFragment : BaseFragment<FragmentPublicProfileBinding>() {

    val viewModel: PublicProfileViewModel by viewModel()

    // Link to the MainViewModel
    val parentViewModel: MainViewModel by sharedViewModel()

    lateinit var pagingNestedScrollListener: PagingNestedScrollListener
    /**
     * Item delegates are bound to the shared parentViewModel.bus. PREVENT keeps the RecyclerView
     * from restoring its scroll state through this adapter.
     */
    val adapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).also { it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT }
    }

    private val adapterDataObserver by lazy {
        // Returns to the first row when items are inserted at the top, such as a first or replaced
        // page. Appends at the end (positionStart > 0) leave the scroll position alone.
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (positionStart == 0) (binding as FragmentPublicProfileBinding).rvLocationHistory.smoothScrollToPosition(0)
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentPublicProfileBinding =
        FragmentPublicProfileBinding.inflate(layoutInflater, null, false)

    /**
     * Clears the shared profile so a later opening cannot pick up this user again. Returning true
     * marks the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        parentViewModel.publicProfileLD.clear()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here because onViewCreated and onSubscribe both use this lateinit field; using
        // it earlier would throw.
        pagingNestedScrollListener = PagingNestedScrollListener()
        analytics.log(AnalyticsEvent.ShowPublicProfileScreen)
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(viewModel) {
            // Each delivered page clears the waiting flag, so scrolling near the bottom can
            // request the next page again.
            locationHistoryLD.observe(viewLifecycleOwner) { data ->
                // Update paging info
                pagingNestedScrollListener.isRecyclerViewWaitingToLoadData = false
                adapter.updateData(data, true)
            }
            // Once this is true, the listener stops asking for more pages.
            isCompletelyLoadedLD.observe(viewLifecycleOwner) {
                pagingNestedScrollListener.totallyLoaded = it
            }
            // An empty load would leave nothing to scroll, so no scroll could ever trigger paging;
            // this requests the next page directly.
            isEmptyLoadedLD.observe(viewLifecycleOwner, EventObserver {
                if (it) {
                    // Try to load more data if screen is empty
                    viewModel.loadMore()
                }
            })
        }
        with(parentViewModel) {
            progressBarLD.observe(viewLifecycleOwner) {
                if (it) {
                    (binding as FragmentPublicProfileBinding).pbLoading.root.visible()
                } else {
                    (binding as FragmentPublicProfileBinding).pbLoading.root.gone()
                }
            }
            // Read once rather than observed. With no user set, the screen backs out before
            // binding anything or starting any load.
            val user = publicProfileLD.value
            if (user == null) {
                onBackPressed()
                return
            }
            val binding = this@PublicProfileFragment.binding as FragmentPublicProfileBinding
            val highResAvatar = user.highResAvatar
            // Without a high-resolution avatar the placeholder is shown; a failed download also
            // falls back to the same placeholder.
            if (highResAvatar == null) {
                binding.ivAvatar.load(R.drawable.ic_user_placeholder_high_contrast)
            } else {
                binding.ivAvatar.load(highResAvatar) {
                    error(R.drawable.ic_user_placeholder_high_contrast)
                }
            }
            // Both button labels come from remote config keys instead of string resources.
            binding.tvActionSendRequest.text = remoteConfig.getString("public_checkin_alert_cta")
            binding.tvActionCheers.text = remoteConfig.getString("friend_action_sheet_send_cheers")
            binding.tvActionSendRequest.setOnClickListener {
                analytics.log(AnalyticsEvent.PublicSendFriendRequest)
                // Disabled on the first tap so repeated taps cannot send duplicate requests;
                // nothing in this file re-enables it.
                binding.tvActionSendRequest.isEnabled = false
                launch { sendFriendRequestWithProgress(user) }
            }
            binding.tvActionCheers.setOnClickListener {
                binding.tvActionCheers.isEnabled = false
                sendCheers(user)
            }

            // setup gives the view model the user and lifecycle owner, and it runs before loadInfo
            // starts loading for that user.
            viewModel.setup(user, viewLifecycleOwner)
            viewModel.loadInfo()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lazy adapter lives as long as the fragment and outlasts each view, so the observer
        // is registered per view and removed in onDestroyView to avoid stacking duplicates.
        adapter.registerAdapterDataObserver(adapterDataObserver)
        // Set listener for RecyclerView scrolling
        pagingNestedScrollListener.onLoadMoreListener = { viewModel.loadMore() }
        val binding = this.binding as FragmentPublicProfileBinding
        binding.rvLocationHistory.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLocationHistory.adapter = adapter
        binding.rvLocationHistory.withDivider(
            requireContext().getCompatColor(R.color.colorDivider),
            requireContext().getDimen(R.dimen.default_divider_size),
            requireContext().getDimen(R.dimen.normal_divider_padding),
        )
        // Paging follows the root scroll view rather than the RecyclerView, because the list is
        // nested inside it.
        binding.rootView.setOnScrollChangeListener(pagingNestedScrollListener)
    }

    override fun onDestroyView() {
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }
}
