/*
 * Shows a list of friends the user can tag and leaves the screen once the tags are saved. The
 * fragment's own view model is seeded with the list already held by the shared main view model,
 * and its updates are rendered through a diffing adapter. Saving starts from a menu click on the
 * shared controls view model. The resulting event then triggers the activity's back press.
 */
package app.sybelio.android.feature.main.sharing_friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentSharingFriendsBinding
import app.sybelio.android.entity.list_item.SharingFriendItem
import app.sybelio.android.feature.main.MainControlsViewModel
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import app.sybelio.android.utils.lib.EventObserver
import com.soltevia.adapter.DefaultDiffCalculator
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SharingFriendsFragment : BaseFragment<FragmentSharingFriendsBinding>() {

    // ViewModels

    val viewModel: SharingFriendsViewModel by viewModel()

    private val parentViewModel: MainViewModel by sharedViewModel()

    private val parentControlsViewModel: MainControlsViewModel by sharedViewModel()

    // Adapter

    private val adapter: DynamicAdapter by lazy {
        // Built lazily on first access, after the view model is available, because the delegates
        // factory is created with the view model's bus.
        val adapterDelegatesFactory = AppAdapterDelegatesFactory(viewModel.bus)
        DynamicAdapter(adapterDelegatesFactory, DefaultDiffCalculator())
    }

    // Overrides

    override fun createBinding(layoutInflater: LayoutInflater): FragmentSharingFriendsBinding {
        return FragmentSharingFriendsBinding.inflate(layoutInflater)
    }

    /**
     * Pops this fragment's entry from the parent manager and returns true so the back press counts
     * as handled here.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    /**
     * Observers are registered before the seeding step at the end, so the copied list reaches the
     * sharingFriendsLD observer and fills the adapter.
     */
    override fun onSubscribe() {
        super.onSubscribe()

        // onEvent

        viewModel.onTaggedFriendsUpdatedLD.observe(viewLifecycleOwner, EventObserver {
            // Reached after a save started by the menu click finishes updating the tagged friends.
            requireActivity().onBackPressed()
        })

        // Observers

        viewModel.progressBarLD.observe(viewLifecycleOwner) { isShown ->
            if (isShown) {
                binding.pbLoading.root.visible()
            } else {
                binding.pbLoading.root.gone()
            }
        }

        viewModel.errorLD.observe(viewLifecycleOwner) { error ->
            toast(error)
        }

        viewModel.sharingFriendsLD.observe(viewLifecycleOwner) { items ->
            adapter.updateData(items, true, true)
        }

        viewModel.onSharingFriendChangedLD.observe(viewLifecycleOwner, EventObserver {
            // Rebinds every row with the IsEnabled payload rather than resubmitting the list. With
            // 5 items, positions 0 to 4 are notified and only their enabled state is refreshed.
            adapter.notifyItemRangeChanged(
                0,
                adapter.items.size,
                SharingFriendItem.Payload.IsEnabled
            )
        })

        // On parent view model event

        parentControlsViewModel.menuSharingFriendClickLD.observe(viewLifecycleOwner, EventObserver {
            // The save request comes from the parent screen's menu, not from a control inside this
            // layout.
            viewModel.saveTaggedFriends()
        })

        // Data

        parentViewModel.sharingFriendsLD.value?.let { list ->
            viewModel.sharingFriendsLD.value = list
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            rvFriends.layoutManager = LinearLayoutManager(context)
            rvFriends.adapter = adapter
            // With no animator, payload rebinds and list diffs are applied without item
            // animations.
            rvFriends.itemAnimator = null

            rvFriends.withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.default_divider_padding),
                false
            )
        }
    }
}
