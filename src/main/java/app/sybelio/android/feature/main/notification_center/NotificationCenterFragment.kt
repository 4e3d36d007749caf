/*
 * Shows a paged list of notifications in a RecyclerView, fed by NotificationCenterViewModel and by
 * data taken from the shared MainViewModel. The lifecycle sets the order: onCreate makes the
 * paging listener, onViewCreated wires the adapter, its observer and the load-more callback, and
 * onSubscribe observes LiveData before it starts updates and the first load. The paging listener
 * is attached only between onResume and onPause. When items are inserted at position 0, the list
 * scrolls back to the top.
 */
package app.sybelio.android.feature.main.notification_center

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentNotificationCenterBinding
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.views.recycler_view.PagingScrollListener
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationCenterFragment : BaseFragment<FragmentNotificationCenterBinding>() {

    /**
     * Comes from Koin's activity scope, so its bus and LiveData are shared with the host and other
     * screens.
     */
    private val parentViewModel by sharedViewModel<MainViewModel>()
    val viewModel by viewModel<NotificationCenterViewModel>()

    /** Адаптер списка уведомлений. */
    val adapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator(),
        ).apply {
            // PREVENT keeps RecyclerView from restoring saved scroll state into this adapter.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    /**
     * A single lazy instance lives as long as the fragment, so the same object can be unregistered
     * in onDestroyView.
     */
    private val adapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                // Если новая нотификашка вставлена в начало списка, то проскроллить его наверх.
                if (positionStart == 0) (binding as FragmentNotificationCenterBinding).rvNotifications.smoothScrollToPosition(0)
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentNotificationCenterBinding =
        FragmentNotificationCenterBinding.inflate(layoutInflater)

    lateinit var pagingScrollListener: PagingScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made in onCreate, so one listener lives across view recreation and already exists when
        // onViewCreated, onSubscribe and onResume use it.
        pagingScrollListener = PagingScrollListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.registerAdapterDataObserver(adapterDataObserver)
        // Load-more requests call the same load() that does the first load in onSubscribe.
        pagingScrollListener.onLoadMoreListener = { viewModel.load() }
        (binding as FragmentNotificationCenterBinding).rvNotifications.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@NotificationCenterFragment.adapter
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()
        parentViewModel.userPreferencesLD.observe(viewLifecycleOwner) {
            viewModel.updateNotificationBadgeValue(it)
        }
        parentViewModel.suggestedFriendsLD.observe(viewLifecycleOwner) {
            viewModel.updateSuggestedFriends(it)
        }
        viewModel.apply {
            notificationsLD.observe(viewLifecycleOwner) { this@NotificationCenterFragment.adapter.updateData(it, true) }
            isCompletelyLoadedLD.observe(viewLifecycleOwner) { pagingScrollListener.totallyLoaded = it }
            progressBarLD.observe(viewLifecycleOwner) {
                val flProgress = (binding as FragmentNotificationCenterBinding).flProgress
                if (it) flProgress.visible() else flProgress.gone()
            }
        }
        viewModel.apply {
            // Called after every observer above is registered, so the first results reach the
            // adapter and progress bar.
            subscribeOnUpdates()
            load()
        }
    }

    override fun onResume() {
        super.onResume()
        (binding as FragmentNotificationCenterBinding).rvNotifications.addOnScrollListener(pagingScrollListener)
    }

    override fun onPause() {
        (binding as FragmentNotificationCenterBinding).rvNotifications.removeOnScrollListener(pagingScrollListener)
        super.onPause()
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so the observer must be removed here or the next
        // onViewCreated would register it a second time.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        // Returning true marks the back press as handled after this fragment pops the back stack
        // itself.
        return true
    }
}
