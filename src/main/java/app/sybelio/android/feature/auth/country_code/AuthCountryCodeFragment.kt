/*
 * Shows a list of country codes during sign-in and passes the chosen code back to the shared auth
 * view model. This fragment's own view model supplies the list, the selected code and a loading
 * flag as LiveData. The observers in onSubscribe fill the adapter and show or hide the spinner.
 * When a code is selected, they store it in the parent model and then navigate back.
 */
package app.sybelio.android.feature.auth.country_code

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.core.configuration.AppAdapterDelegatesFactory
import app.sybelio.android.databinding.FragmentAuthCountryCodeBinding
import app.sybelio.android.feature.auth.AuthViewModel
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.gone
import app.sybelio.android.utils.extensions.visible
import com.soltevia.adapter.DynamicAdapter
import com.soltevia.adapter.withDivider
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthCountryCodeFragment : BaseFragment<FragmentAuthCountryCodeBinding>() {

    // Fields
    private val parentViewModel by sharedViewModel<AuthViewModel>()
    private val viewModel by viewModel<AuthCountryCodeViewModel>()
    /**
     * Lazy, so the adapter and the view model's bus are only created on first use, in onSubscribe
     * or onViewCreated.
     */
    private val adapter by lazy { DynamicAdapter(AppAdapterDelegatesFactory(viewModel.bus), null) }

    // BaseFragment
    override fun createBinding(layoutInflater: LayoutInflater): FragmentAuthCountryCodeBinding {
        return FragmentAuthCountryCodeBinding.inflate(layoutInflater)
    }

    /**
     * Pops this fragment from the parent fragment manager and returns true in every case.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(viewModel) {
            countryCodesLD.observe(viewLifecycleOwner) { adapter.updateData(it, false) }
            countryCodeLD.observe(viewLifecycleOwner) {
                // The code reaches the parent model before the back press, which may remove this
                // fragment and its observers.
                parentViewModel.updateCountryCode(it.code)
                requireActivity().onBackPressed()
            }

            progressBarLD.observe(viewLifecycleOwner) {
                // True shows the spinner; false hides it with gone.
                binding.pbLoading.root.run { if (it) visible() else gone() }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title text comes from the remote config key "country_code".
        binding.tvTitle.text = remoteConfig.getString("country_code")

        binding.rvCountryCodes.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCountryCodes.adapter = adapter
        binding.rvCountryCodes.withDivider(
            requireContext().getCompatColor(R.color.colorDivider),
            requireContext().getDimen(R.dimen.default_divider_size),
            requireContext().getDimen(R.dimen.normal_divider_padding),
        )

        // The arrow takes the same activity back path as a code selection.
        binding.ivArrowBack.setOnClickListener { requireActivity().onBackPressed() }
    }
}
