/*
 * Shows the advanced settings screen as a RecyclerView list and reacts to its screen view model
 * plus the view model it shares with the main screen. onViewCreated attaches the lazily built
 * adapter to the list, and onSubscribe binds LiveData to that adapter, the loading indicator and
 * dialogs. Account deletion runs in steps: the view model emits a request, a confirmation dialog
 * calls deleteAccount, and a success event hands off to accountDeleted. If re-authorization is
 * required, the user is offered only a logout.
 */
package app.sybelio.android.feature.main.settings.advanced_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentAdvancedSettingsBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.exception.ReAuthorizationRequiredException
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
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.sybelio.android.feature.main.accountDeleted

class AdvancedSettingsFragment : BaseFragment<FragmentAdvancedSettingsBinding>() {
    override fun createBinding(layoutInflater: LayoutInflater): FragmentAdvancedSettingsBinding =
        FragmentAdvancedSettingsBinding.inflate(layoutInflater)

    /**
     * Pops the parent manager's back stack directly for every back press, without any condition.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()

        return true
    }

    /**
     * Koin's sharedViewModel resolves the activity-scoped instance, so the same view model is
     * shared with the main screen; viewModel below is scoped to this fragment only.
     */
    private val parentViewModel: MainViewModel by sharedViewModel()
    private val viewModel: AdvancedSettingsViewModel by viewModel()

    /**
     * Built on first access, which happens in onViewCreated; its delegates factory receives the
     * view model's bus.
     */
    private val adapter: DynamicAdapter by lazy {
        DynamicAdapter(
            AppAdapterDelegatesFactory(viewModel.bus),
            CoroutineDiffCalculator()
        ).apply {
            // PREVENT holds back state restoration for this adapter, and nothing here changes the
            // policy later.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast exposes the concrete binding's views, such as rvSettings and pbLoading.
        with(binding as FragmentAdvancedSettingsBinding) {
            rvSettings.layoutManager = LinearLayoutManager(context)
            rvSettings.adapter = adapter
            rvSettings.withDivider(
                requireContext().getCompatColor(R.color.colorDivider),
                requireContext().getDimen(R.dimen.default_divider_size),
                requireContext().getDimen(R.dimen.normal_divider_padding)
            )
        }
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(viewModel) {
            advancedSettingsLD.observe(viewLifecycleOwner) {
                adapter.updateData(it, true, false)
            }
            // The screen and parent view models both drive the same indicator, so the latest
            // emission wins: if this one emits true and the parent then emits false, the spinner
            // is hidden.
            progressBarLD.observe(viewLifecycleOwner) {
                with((binding as FragmentAdvancedSettingsBinding).pbLoading.root) {
                    if (it) this.visible() else this.gone()
                }
            }
            // The positive button logs AccountDeletionTapped before deleteAccount on this view
            // model; the negative button only logs AccountDeletionCancel. All dialog texts are
            // read from remoteConfig by key.
            deleteAccountLD.observe(viewLifecycleOwner, EventObserver {
                alertDialogBridge.showAlertDialog(
                    title = remoteConfig.getString("delete_account_title"),
                    message = remoteConfig.getString("delete_account_message"),
                    positiveText = remoteConfig.getString("delete_account_cta"),
                    negativeText = remoteConfig.getString("cancel"),
                    onPositiveClick = {
                        viewModel.logEvent(AnalyticsEvent.AccountDeletionTapped)
                        deleteAccount()
                    },
                    onNegativeClick = { viewModel.logEvent(AnalyticsEvent.AccountDeletionCancel) }
                )
            })
            // Once deletion succeeds, the parent view model is passed on so the main-level
            // handling can proceed.
            onAccountDeletedLD.observe(viewLifecycleOwner, EventObserver {
                accountDeleted(parentViewModel)
            })
            // This dialog has only a positive button, so its one action is to log out through the
            // parent view model.
            reAuthorizationRequiredLD.observe(viewLifecycleOwner, EventObserver<ReAuthorizationRequiredException> {
                alertDialogBridge.showAlertDialog(
                    title = remoteConfig.getString("need_recent_login_title"),
                    message = remoteConfig.getString("need_recent_login_message"),
                    positiveText = remoteConfig.getString("ok"),
                    onPositiveClick = {
                        parentViewModel.logout()
                    },
                )
            })
        }
        with(parentViewModel) {
            progressBarLD.observe(viewLifecycleOwner) {
                with((binding as FragmentAdvancedSettingsBinding).pbLoading.root) {
                    if (it) this.visible() else this.gone()
                }
            }
        }
    }
}
