/*
 * Shows friend suggestions from a screen-scoped view model, while the activity-shared
 * MainViewModel supplies suggested friends, preferences and user changes that this fragment passes
 * into it. Data moves from the parent LiveData, through the child view model's refresh and update
 * methods, out through suggestionsLD and into a DynamicAdapter. The adapter and its insertion
 * observer are created lazily once per fragment, attached to each new view in onViewCreated, and
 * detached in onDestroyView.
 */
package app.sybelio.android.feature.main.add_friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentAddFriendsBinding
import app.sybelio.android.feature.main.MainViewModel
import com.soltevia.adapter.CoroutineDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Add Friends screen. Shows suggestions from [AddFriendsViewModel] and feeds it
 * suggested friends, preferences and user updates from the shared [MainViewModel].
 */
class AddFriendsFragment : BaseFragment<FragmentAddFriendsBinding>() {

    private val viewModel: AddFriendsViewModel by viewModel<AddFriendsViewModel>()
    private val parentViewModel: MainViewModel by sharedViewModel<MainViewModel>()

    /**
     * Lives as long as the fragment, not its view; PREVENT keeps the layout manager's saved scroll
     * state from being restored onto this list.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(parentViewModel.bus),
            CoroutineDiffCalculator(),
        ).also { it.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT }
    }

    /**
     * Reads binding when a callback fires, so it may only stay registered while a view exists.
     */
    private val adapterDataObserver: RecyclerView.AdapterDataObserver by lazy {
        object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                val layoutManager =
                    (binding as FragmentAddFriendsBinding).rvSuggestions.layoutManager as? LinearLayoutManager
                // Keep the list pinned to the top when items are inserted at the start
                if (positionStart == 0) {
                    (binding as FragmentAddFriendsBinding).rvSuggestions.post {
                        layoutManager?.scrollToPositionWithOffset(0, 0)
                    }
                }
            }
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAddFriendsBinding {
        return FragmentAddFriendsBinding.bind(
            layoutInflater.inflate(R.layout.fragment_add_friends, null),
        )
    }

    /**
     * Pops the top entry of the manager holding this fragment and returns true so the press is
     * treated as handled.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onSubscribe() {
        super.onSubscribe()

        viewModel.suggestionsLD.observe(viewLifecycleOwner) { items ->
            adapter.updateData(items, true)
        }

        parentViewModel.suggestedFriendsLD.observe(viewLifecycleOwner) { suggestions ->
            viewModel.suggestedFriends = suggestions
            viewModel.refreshSuggestions()
        }

        parentViewModel.userPreferencesLD.observe(viewLifecycleOwner) { preferences ->
            viewModel.updateUserPreferences(preferences)
        }

        // The user value is ignored; every user emission triggers a contact-match refresh.
        parentViewModel.userLD.observe(viewLifecycleOwner) {
            viewModel.refreshContactMatches()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding as FragmentAddFriendsBinding) {
            rvSuggestions.layoutManager = LinearLayoutManager(context)
            rvSuggestions.adapter = adapter
            // Without an animator, diff updates appear immediately.
            rvSuggestions.itemAnimator = null
            adapter.registerAdapterDataObserver(adapterDataObserver)
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, and RecyclerView rejects an observer registered twice, so
        // the next onViewCreated needs this removal first.
        adapter.unregisterAdapterDataObserver(adapterDataObserver)
        super.onDestroyView()
    }
}
