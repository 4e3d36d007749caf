/*
 * Shows the settings screen: a list from SettingsViewModel is drawn in a RecyclerView through a
 * DynamicAdapter, and one-shot events from that view model become actions on the activity-scoped
 * MainViewModel. Those actions are opening a link in a browser, logging out, or setting pageLD to
 * switch screens, sometimes with an analytics event. The adapter's delegates share viewModel.bus,
 * so taps on list items flow back into SettingsViewModel, which then emits the events observed
 * here.
 */
package app.sybelio.android.feature.main.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.sybelio.android.BuildConfig
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentSettingsBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.browse
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.lib.EventObserver
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment<FragmentSettingsBinding>() {

    private val parentViewModel: MainViewModel by sharedViewModel()
    private val viewModel: SettingsViewModel by viewModel()

    /**
     * Built lazily, on first use, with viewModel.bus so item delegates report their taps to this
     * screen's view model.
     */
    private val adapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(viewModel.bus),
            null
        )
    }

    override fun onSubscribe() {
        super.onSubscribe()
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed while
        // the fragment lives on; each emitted list replaces the adapter's data.
        viewModel.settingsLD.observe(viewLifecycleOwner) { list ->
            adapter.updateData(list, false, false)
        }
        viewModel.linkLD.observe(viewLifecycleOwner, EventObserver { url ->
            requireActivity().browse(url)
        })
        viewModel.logoutLD.observe(viewLifecycleOwner, EventObserver {
            parentViewModel.logout()
        })
        viewModel.changeNameLD.observe(viewLifecycleOwner, EventObserver {
            // Navigation is done by setting the shared pageLD, and the analytics event is logged
            // right after the page changes.
            parentViewModel.pageLD.value = Page.ChangeName
            parentViewModel.logEvent(AnalyticsEvent.SetUsernameTapped)
        })
        viewModel.advancedSettingLD.observe(viewLifecycleOwner, EventObserver {
            parentViewModel.pageLD.value = Page.AdvancedSettings
        })
        viewModel.geekMenuLD.observe(viewLifecycleOwner, EventObserver {
            parentViewModel.pageLD.value = Page.GeekMenu
        })

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate, so it fires once per fragment instance, not each time the view is
        // rebuilt.
        parentViewModel.logEvent(AnalyticsEvent.ShowSettingsScreen)
    }

    override fun createBinding(layoutInflater: LayoutInflater) = FragmentSettingsBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {

            tvAppVersion.text = "1.9.419(419)"
            tvAppVersion.setOnClickListener {
                // Only debug builds open the geek menu from the version label; in release builds
                // the tap does nothing.
                if (BuildConfig.DEBUG) {
                    parentViewModel.pageLD.value = Page.GeekMenu
                }
            }

            rvSettings.layoutManager = LinearLayoutManager(context)
            rvSettings.adapter = adapter
            rvSettings.withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.normal_divider_padding)
            )
        }
    }

    /**
     * Pops this fragment and returns true to report the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }
}
