/*
 * Screen where the user enters a new display name. Opening it logs an analytics event. Each time
 * the shared MainViewModel reports the ChangeName page, the field is cleared and user data is
 * reloaded, and the current display name becomes the hint. Typing turns the Next button on or off,
 * and tapping Next sends the text to ChangeNameViewModel. When onNameChangedLD fires, the screen
 * leaves through the activity's back handling.
 */
package app.sybelio.android.feature.main.settings.change_name

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentChangeNameBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.Page
import app.sybelio.android.feature.main.MainViewModel
import app.sybelio.android.utils.extensions.getInputtedText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeNameFragment : BaseFragment<FragmentChangeNameBinding>() {

    private val viewModel: ChangeNameViewModel by viewModel()
    private val parentViewModel: MainViewModel by sharedViewModel()

    override fun createBinding(layoutInflater: LayoutInflater) =
        FragmentChangeNameBinding.inflate(layoutInflater)

    /**
     * Returning true marks the back press as handled, after the keyboard is closed and this
     * fragment's entry is popped.
     */
    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentViewModel.logEvent(AnalyticsEvent.ShowSetUsernameScreen)
    }

    override fun onResume() {
        super.onResume()
        openKeyboard()
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(viewModel) {
            // The emitted value is ignored, so any emission leaves the screen.
            onNameChangedLD.observe(viewLifecycleOwner) { requireActivity().onBackPressed() }
            userDisplayNameLD.observe(viewLifecycleOwner) { userDisplayName ->
                binding.etInputName.setHint(userDisplayName)
            }
        }
        // The page can return to ChangeName, so each return resets the input and refreshes the
        // hint.
        parentViewModel.pageLD.observe(viewLifecycleOwner) { page ->
            if (page is Page.ChangeName) {
                val binding = binding
                binding.etInputName.text?.clear()
                viewModel.loadUserData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // Visible texts come from remote config keys rather than layout strings.
        binding.tvTitle.text = remoteConfig.getString("name_page1")
        binding.tvDescription.text = remoteConfig.getString("name_page2")
        binding.tvNext.text = remoteConfig.getString("name_page4")
        binding.etInputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // Next is enabled only while getInputtedText returns a non-empty value.
                binding.tvNext.isEnabled = binding.etInputName.getInputtedText().isNotEmpty()
            }
        })
        binding.tvNext.setOnClickListener {
            // The field's raw text is sent, not the getInputtedText result checked above.
            binding.etInputName.text?.toString()?.let { viewModel.changeName(it) }
        }
    }
}
