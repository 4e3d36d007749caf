/*
 * Shows the sharing groups in a list and lets the user confirm which are preselected. The list is
 * seeded from the groups the parent MainViewModel already holds, copied into this screen's view
 * model, and pushed through sharingGroupsLD into a diffing adapter built around the view model's
 * bus. A menu click from MainControlsViewModel asks the view model to save the preselected groups,
 * and only its completion event triggers the activity's back handling. Loading, errors and
 * enabled-state changes reach the views through observers tied to the view lifecycle.
 */
package app.sybelio.android.feature.main.sharing_groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentSharingGroupsBinding
import app.sybelio.android.entity.list_item.SharingGroupItem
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

class SharingGroupsFragment : BaseFragment<FragmentSharingGroupsBinding>() {

    val viewModel: SharingGroupsViewModel by viewModel()
    private val parentViewModel: MainViewModel by sharedViewModel()
    private val parentControlsViewModel: MainControlsViewModel by sharedViewModel()
    /**
     * Kept as a fragment field, so the same adapter and its items outlive a view rebuild and are
     * simply reattached in onViewCreated.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(viewModel.bus),
            DefaultDiffCalculator()
        )
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentSharingGroupsBinding =
        FragmentSharingGroupsBinding.inflate(layoutInflater)

    /**
     * Returning true reports the back press as handled once this fragment is popped from the
     * parent's back stack.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    /**
     * Observers are registered before the parent's groups are copied in, so that assignment is
     * delivered to the sharingGroupsLD observer below.
     */
    override fun onSubscribe() {
        super.onSubscribe()
        parentControlsViewModel.menuSharingGroupClickLD.observe(viewLifecycleOwner, EventObserver {
            viewModel.savePreselectedGroups()
        })
        viewModel.apply {
            onPreselectedGroupsUpdatedLD.observe(viewLifecycleOwner, EventObserver {
                requireActivity().onBackPressed()
            })
            progressBarLD.observe(viewLifecycleOwner) { isVisible ->
                if (isVisible) {
                    (binding as FragmentSharingGroupsBinding).pbLoading.root.visible()
                } else {
                    (binding as FragmentSharingGroupsBinding).pbLoading.root.gone()
                }
            }
            errorLD.observe(viewLifecycleOwner) { error -> toast(error) }
            sharingGroupsLD.observe(viewLifecycleOwner) { groups ->
                adapter.updateData(groups, true, true)
            }
            // Sending the IsEnabled payload over the full range, 0 to items.size, lets every row
            // refresh only its enabled state; with an empty list the count is zero.
            onSharingGroupChangedLD.observe(viewLifecycleOwner, EventObserver {
                adapter.notifyItemRangeChanged(
                    0, adapter.items.size, SharingGroupItem.Payload.IsEnabled
                )
            })
        }
        // Start from the groups already loaded by the parent screen
        parentViewModel.sharingGroupsLD.value?.let { groups ->
            viewModel.sharingGroupsLD.value = groups
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding as FragmentSharingGroupsBinding).rvGroups.apply {
            layoutManager = LinearLayoutManager(this@SharingGroupsFragment.context)
            adapter = this@SharingGroupsFragment.adapter
            // With no animator, payload refreshes and diff updates apply without the default
            // change animation.
            itemAnimator = null
            withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.default_divider_padding),
                false
            )
        }
        (binding as FragmentSharingGroupsBinding).tvGroupsDescription.text =
            remoteConfig.getString("pick_group_hint")
    }
}
