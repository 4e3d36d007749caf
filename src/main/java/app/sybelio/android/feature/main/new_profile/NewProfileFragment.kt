/*
 * Shows the friend held in the shared MainViewModel: avatar, rank and counts, a horizontal
 * statistics list that switches between today and all time, and a location history that pages in
 * more entries as the outer scroll view nears its end. NewProfileViewModel owns history,
 * statistics and mute state. MainViewModel supplies the selected friend, the current user and the
 * event bus for list items. MainControlsViewModel forwards menu taps. Views are wired in
 * onViewCreated, and onSubscribe reads the friend, registers observers and then starts loading.
 */
package app.sybelio.android.feature.main.new_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentNewProfileBinding
import app.sybelio.android.entity.ActivityTypeStatistics
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.space
import app.sybelio.android.utils.lib.EventObserver
import app.sybelio.android.utils.views.recycler_view.PagingNestedScrollListener
import coil.load
import coil.transform.CircleCropTransformation
import app.sybelio.android.utils.extensions.clear
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DefaultDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import app.sybelio.android.core.delegate.NewProfileChatClickListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewProfileFragment : BaseFragment<FragmentNewProfileBinding>() {

    private val viewModel: NewProfileViewModel by viewModel()
    val parentViewModel: MainViewModel by sharedViewModel()
    private val controlsViewModel: MainControlsViewModel by sharedViewModel()

    override fun createBinding(layoutInflater: LayoutInflater): FragmentNewProfileBinding {
        return FragmentNewProfileBinding.inflate(layoutInflater)
    }

    /**
     * Created in onCreate rather than per view, so its loading flags carry across view recreation.
     */
    private lateinit var pagingNestedScrollListener: PagingNestedScrollListener

    /**
     * Clears the selected friend before popping, so a later open does not show the stale profile;
     * onSubscribe also calls this when no friend is set.
     */
    override fun onBackPressed(): Boolean {
        parentViewModel.friendProfileLD.clear()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pagingNestedScrollListener = PagingNestedScrollListener()
    }

    /**
     * Scrolls the history list to the top only when items are inserted at position 0; for example,
     * a page of 10 appended after 20 items starts at 20 and does not scroll.
     */
    private val adapterDataObserver: RecyclerView.AdapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (positionStart == 0) {
                    binding.rvLocationHistory.smoothScrollToPosition(0)
                }
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is created once per fragment and outlives the view, so the observer must be
        // removed here or it would touch the binding of a destroyed view.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    /**
     * Lazily built once per fragment and reused after view recreation; PREVENT withholds
     * scroll-state restoration for this list.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator()
        ).apply {
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    /**
     * Today and all-time keep separate adapters, so switching periods only swaps which adapter
     * rvStatistics uses and each keeps its own items.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.registerAdapterDataObserver(adapterDataObserver)

        // The scroll listener calls this when the outer scroll view nears the bottom and it is
        // neither waiting nor totally loaded.
        pagingNestedScrollListener.onLoadMoreListener = { viewModel.loadMore() }

        binding.rvLocationHistory.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NewProfileFragment.adapter
            val color = requireContext().getCompatColor(R.color.colorDivider)
            val dividerSize = requireContext().getDimen(R.dimen.default_divider_size)
            val dividerPadding = requireContext().getDimen(R.dimen.normal_divider_padding)
            withDivider(color, dividerSize, dividerPadding)
        }

        binding.rvStatistics.run {
            // Horizontal list whose items are spaced by statistic_divider_space.
            layoutManager = LinearLayoutManager(this@NewProfileFragment.context, RecyclerView.HORIZONTAL, false)
            space(0, this@NewProfileFragment.resources.getDimensionPixelSize(R.dimen.statistic_divider_space))
            adapter = todayStatisticsAdapter
        }
        binding.sbToday.text = remoteConfig.getString("sort_24h")
        binding.sbTotal.text = remoteConfig.getString("sort_total")
        binding.tvActionMessage.text = remoteConfig.getString("message")
        binding.tvActionCheers.text = remoteConfig.getString("friend_action_sheet_send_cheers")

        // Segment 0 maps to Today and 1 to Total; any other position throws IllegalStateException.
        binding.sbgStatisticPeriod.setOnPositionChangedListener { position ->
            viewModel.activityTypeStatisticsLD.value = when (position) {
                0 -> ActivityTypeStatistics.Today
                1 -> ActivityTypeStatistics.Total
                else -> error("Unknown position")
            }
        }
        // Starts the segment control on the first segment.
        binding.sbgStatisticPeriod.setPosition(0, false)

        binding.tvBuddiesCountLabel.text = remoteConfig.getString("profile_friend_count")
        binding.tvDrinksCountLabel.text = remoteConfig.getString("profile_drinks")
        binding.tvRankLabel.text = remoteConfig.getString("profile_rank")

        // Does nothing when no friend is set; otherwise the button is disabled before sendCheers
        // so repeated taps do not send twice.
        binding.tvActionCheers.setOnClickListener {
            parentViewModel.friendProfileLD.value?.let { friend ->
                binding.tvActionCheers.isEnabled = false
                parentViewModel.sendCheers(friend)
            }
        }

        binding.tvActionMessage.setOnClickListener(NewProfileChatClickListener(this))

        binding.rootView.setOnScrollChangeListener(pagingNestedScrollListener)
    }

    override fun onSubscribe() {
        super.onSubscribe()

        // With no friend selected this backs out and returns, so none of the observers below are
        // registered and nothing loads.
        val friend = parentViewModel.friendProfileLD.value ?: run { onBackPressed(); return }

        viewModel.locationHistoryLD.observe(viewLifecycleOwner) { venues ->
            pagingNestedScrollListener.isRecyclerViewWaitingToLoadData = false
            adapter.updateData(venues, true, false)
        }

        viewModel.isCompletelyLoadedLD.observe(viewLifecycleOwner) { completelyLoaded ->
            pagingNestedScrollListener.totallyLoaded = completelyLoaded
        }

        // Swaps adapters instead of reloading data, so switching periods shows what each list
        // already holds.
        viewModel.activityTypeStatisticsLD.observe(viewLifecycleOwner) { value ->
            binding.rvStatistics.adapter = when (value) {
                ActivityTypeStatistics.Today -> todayStatisticsAdapter
                else -> allTimeStatisticsAdapter
            }
        }

        // Null emissions are ignored, so the list keeps its previous items.
        viewModel.todayStatisticsLD.observe(viewLifecycleOwner) { venues ->
            venues?.let { todayStatisticsAdapter.updateData(it, false) }
        }
        viewModel.allTimeStatisticsLD.observe(viewLifecycleOwner) { venues ->
            venues?.let { allTimeStatisticsAdapter.updateData(it, false) }
        }

        // An empty page triggers another loadMore at once, so loading keeps going past empty
        // pages.
        viewModel.isEmptyLoadedEventLD.observe(viewLifecycleOwner, EventObserver { isEmptyLoaded ->
            if (isEmptyLoaded) viewModel.loadMore()
        })

        // true selects "mute_success" and false "unmute_success"; "[name]" in the text is replaced
        // by the friend's display name.
        viewModel.friendNotificationChangedEventLD.observe(viewLifecycleOwner,
            EventObserver { unmutedNotification ->
                toast(
                    viewModel.remoteConfig.getString(
                        if (unmutedNotification) "mute_success" else "unmute_success",
                        args = *arrayOf("[name]" to friend.displayName)
                    )
                )

                // Re-enables the icon that the click handler below disabled while the change was
                // pending.
                binding.ivNotification.isEnabled = true
            })

        // On the user's own profile the menu tap puts that user into checkOutLD; for anyone else
        // it opens the FriendSettings page.
        controlsViewModel.menuFriendClickLD.observe(viewLifecycleOwner, EventObserver {
            parentViewModel.friendProfileLD.value?.let { user ->
                if (user.isCurrentUser) parentViewModel.checkOutLD.value = user
                else parentViewModel.pageLD.value = Page.FriendSettings
            }
        })

        // Each emission recomputes the mute icon and rebinds the click, so
        // changeFriendNotification always gets the latest current user.
        parentViewModel.userLD.observe(viewLifecycleOwner) { currentUser ->
            val mutedFriend = viewModel.isMutedFriend(currentUser, friend)
            binding.ivNotification.setImageResource(
                if (mutedFriend) R.drawable.ic_notification_off
                else R.drawable.ic_notification_on
            )
            binding.ivNotification.setOnClickListener {
                binding.ivNotification.isEnabled = false
                viewModel.changeFriendNotification(currentUser)
            }
        }

        // Filled once from the friend read above; later changes to friendProfileLD do not refresh
        // these views.
        binding.run {
            // No cheers or messaging on the user's own profile.
            if (friend.isCurrentUser) {
                tvActionCheers.gone()
                tvActionMessage.gone()
            }

            val avatar = friend.highResAvatar
            // Without an avatar URL the placeholder is loaded directly; with one, it shows while
            // loading and on error, and the image is cropped to a circle.
            if (avatar == null) {
                ivAvatar.load(R.drawable.ic_user_placeholder)
            } else {
                ivAvatar.load(avatar) {
                    placeholder(R.drawable.ic_user_placeholder)
                    error(R.drawable.ic_user_placeholder)
                    transformations(CircleCropTransformation())
                }
            }
            ivNotification.isVisible = friend.isMuteSupported
            tvRank.text = getString(R.string.rank_pattern, parentViewModel.calculateRank(friend))
            // A null friends list shows as 0.
            tvBuddiesCount.text = (friend.friends?.size ?: 0).toString()
            tvDrinksCount.text = friend.checkinCounter.toString()
        }

        // setup runs before loadInfo, after all observers are registered, so the first results
        // reach the views.
        viewModel.setup(friend, viewLifecycleOwner)
        viewModel.loadInfo()
    }

}
