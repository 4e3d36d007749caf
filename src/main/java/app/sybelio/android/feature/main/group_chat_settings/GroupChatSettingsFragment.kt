/*
 * Shows a group chat's settings as a scrolling list. The list and its state come from a per-screen
 * view model, and a view model shared with the host screen supplies the group and preferences.
 * onCreate copies the current group from the shared view model into the local one, and leaves the
 * screen if there is none. onSubscribe binds local LiveData to the progress bar, the list items
 * and the leave action, and turns the shared preferences into the local muted flag.
 */
package app.sybelio.android.feature.main.group_chat_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentGroupChatSettingsBinding
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.lib.EventObserver
import app.sybelio.android.utils.extensions.call
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupChatSettingsFragment : BaseFragment<FragmentGroupChatSettingsBinding>() {

    val parentViewModel by sharedViewModel<MainViewModel>()
    val viewModel: GroupChatSettingsViewModel by viewModel()
    /**
     * Built lazily, so the view model's bus is read only when the adapter is first used: in
     * onViewCreated, or when settings items arrive.
     */
    private val adapter: DynamicAdapter by lazy { DynamicAdapter(AppAdapterDelegatesFactory(viewModel.bus), null) }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentGroupChatSettingsBinding {
        return FragmentGroupChatSettingsBinding.inflate(layoutInflater)
    }

    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no group in the shared view model, the screen pops itself and returns early, so the
        // local group is never assigned.
        viewModel.group = parentViewModel.groupLD.value ?: run {
            onBackPressed()
            return
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()
        viewModel.progressBarLD.observe(viewLifecycleOwner) { isProgress ->
            (binding as FragmentGroupChatSettingsBinding).pbLoading.root.visibility =
                if (isProgress) View.VISIBLE else View.GONE
        }
        viewModel.settingsLD.observe(viewLifecycleOwner) { items -> adapter.updateData(items, false, false) }
        // Pops this screen first, then forwards the left group to the shared view model's own
        // leave event.
        viewModel.leaveGroupLD.observe(viewLifecycleOwner, EventObserver { group ->
            onBackPressed()
            parentViewModel.leaveGroupLD.call(group)
        })

        // Muted is true only when preferences exist, their muted id list is non-null and it
        // contains the current group's id; any null along the way gives false.
        parentViewModel.userPreferencesLD.observe(viewLifecycleOwner) { preferences ->
            viewModel.isMutedLD.value = preferences != null && preferences.mutedGroupChatIds
                    ?.contains(parentViewModel.groupLD.value?.id) == true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as FragmentGroupChatSettingsBinding
        binding.rvSettings.layoutManager = LinearLayoutManager(requireContext())
        binding.rvSettings.adapter = adapter
        binding.rvSettings.withDivider(
            requireContext().getCompatColor(R.color.colorDivider),
            requireContext().getDimen(R.dimen.default_divider_size),
            requireContext().getDimen(R.dimen.default_divider_padding)
        )
    }
}
