/*
 * Shows a feed list and a second list of feed channels, both driven by LiveData from a
 * `MainViewModel` shared with the hosting activity, inside a `DrawerLayout` with a start-edge
 * drawer. `onViewCreated` attaches both RecyclerViews to their adapters and sets up the drawer
 * lock and refresh controls. It also registers an observer that scrolls to the top when items
 * arrive at position 0, and `onDestroyView` removes that observer. `onSubscribe` pushes list
 * updates into the adapters, toggles the loading and refresh indicators, and reacts to menu events
 * from `MainControlsViewModel`. Pull-to-refresh and the refresh label both call `invalidateFeed`,
 * and the spinner stops when `refreshedFeedLD` fires.
 */
package app.sybelio.android.feature.main.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentFeedBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.list_item.FeedItem
import app.sybelio.android.entity.list_item.FriendItem
import app.sybelio.android.feature.main.MainControlsViewModel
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

class FeedFragment : BaseFragment<FragmentFeedBinding>() {

    /**
     * Koin's `sharedViewModel` scopes the instance to the activity, so the feed state outlives
     * this fragment's view.
     */
    private val parentViewModel by sharedViewModel<MainViewModel>()

    private val mainControlsViewModel by sharedViewModel<MainControlsViewModel>()

    /**
     * Created lazily once per fragment instance, so the same adapter and its data are reused when
     * the view is recreated.
     */
    private val feedAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).apply {
            // With `PREVENT`, the RecyclerView does not restore its saved scroll position for this
            // adapter.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    private val feedChannelsAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    /**
     * Scrolls to the top only when an insertion starts at position 0. For example, 3 items
     * prepended to a list of 10 give `positionStart` 0 and trigger the scroll, while items
     * appended at position 10 do not.
     */
    private val adapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                (binding.rvFeed.layoutManager as? LinearLayoutManager)?.let {
                    // `post` defers the scroll until after the pending layout pass that places the
                    // new items.
                    if (positionStart == 0) binding.rvFeed.post {
                        it.scrollToPosition(0)
                    }
                }
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentFeedBinding {
        return FragmentFeedBinding.inflate(layoutInflater)
    }

    /**
     * Returns true only when the back press was used to close an open drawer.
     */
    override fun onBackPressed(): Boolean {
        if (binding.rootView.isDrawerOpen(GravityCompat.START)) {
            binding.rootView.closeDrawer(GravityCompat.START)
            return true
        }
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `onCreate` runs once per fragment instance, not on view recreation, so the event is
        // logged once per instance.
        parentViewModel.logEvent(AnalyticsEvent.ShowFriendsScreen)
    }

    override fun onDestroyView() {
        // The adapter outlives the view and `onViewCreated` registers the observer again. Without
        // this, the next registration would find the observer still registered, and the observer
        // would keep referencing the old binding.
        feedAdapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onSubscribe() {
        super.onSubscribe()
        parentViewModel.feedLD.observe(viewLifecycleOwner) {
            feedAdapter.updateData(it, true, true)
        }
        parentViewModel.feedChannelsLD.observe(viewLifecycleOwner) {
            feedChannelsAdapter.updateData(it, false, false)
        }
        parentViewModel.currentFeedGroupLD.observe(viewLifecycleOwner) {
            // A fresh `LinearLayoutManager` drops the previous scroll position, so switching
            // groups starts the list at the top.
            binding.rvFeed.layoutManager = LinearLayoutManager(requireContext())
            if (binding.rootView.isDrawerOpen(GravityCompat.START)) {
                binding.rootView.closeDrawer(GravityCompat.START)
            }
        }
        parentViewModel.progressBarLD.observe(viewLifecycleOwner) {
            binding.pbLoading.isVisible = it
        }
        parentViewModel.refreshFeedAvailableLD.observe(viewLifecycleOwner) {
            if (it) binding.tvRefresh.visible() else binding.tvRefresh.gone()
        }
        parentViewModel.feedScrollLD.observe(viewLifecycleOwner, EventObserver {
            binding.rvFeed.post {
                (binding.rvFeed.layoutManager as? LinearLayoutManager)?.scrollToPosition(0)
            }
        })
        parentViewModel.refreshedFeedLD.observe(viewLifecycleOwner, EventObserver {
            binding.slRefresh.isRefreshing = false
        })
        mainControlsViewModel.menuFeedChannelClickLD.observe(viewLifecycleOwner, EventObserver {
            if (binding.rootView.isDrawerOpen(GravityCompat.START)) {
                binding.rootView.closeDrawer(GravityCompat.START)
            } else {
                binding.rootView.openDrawer(GravityCompat.START)
            }
        })
        mainControlsViewModel.menuGroupChatClickLD.observe(viewLifecycleOwner, EventObserver {
            // Does nothing when no current group is set.
            parentViewModel.currentFeedGroupLD.value?.let(parentViewModel::openGroupChat)
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvFeed.layoutManager = LinearLayoutManager(context)
        binding.rvFeed.adapter = feedAdapter
        // Removing the item animator disables the change animations that would otherwise run on
        // each list update.
        binding.rvFeed.itemAnimator = null
        binding.rvFeed.withDivider(
            requireContext().getCompatColor(R.color.colorDivider),
            requireContext().getDimen(R.dimen.default_divider_size),
            requireContext().getDimen(R.dimen.default_divider_padding),
            false,
            FeedItem::class,
            FriendItem.OpenRequest::class,
            FriendItem.SentRequest::class
        )
        // When groups are disabled, the drawer is locked closed so the user cannot swipe it open.
        // Otherwise the drawer keeps its default behaviour.
        binding.rootView.setDrawerLockMode(
            if (!remoteConfig.isGroupsEnabled) DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            else DrawerLayout.LOCK_MODE_UNDEFINED
        )
        // Only starts the reload; the spinner is cleared by the `refreshedFeedLD` observer.
        binding.slRefresh.setOnRefreshListener {
            parentViewModel.invalidateFeed()
        }
        binding.rvFeedChannels.layoutManager = LinearLayoutManager(context)
        binding.rvFeedChannels.adapter = feedChannelsAdapter
        binding.rvFeedChannels.itemAnimator = null
        binding.rvFeedChannels.withDivider(
            requireContext().getCompatColor(R.color.colorDivider),
            requireContext().getDimen(R.dimen.default_divider_size),
            0,
            false
        )
        binding.tvRefresh.text = remoteConfig.getString("refresh")
        binding.tvRefresh.setOnClickListener {
            parentViewModel.invalidateFeed()
        }
        // Registered after the adapter is attached, and paired with the unregister in
        // `onDestroyView`.
        feedAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

}
