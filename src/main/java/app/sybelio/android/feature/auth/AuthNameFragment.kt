/*
 * Screen in the auth flow where the user enters a name. Static texts come from remote config, and
 * the input is prefilled from the shared view model's user LiveData. The next button is enabled
 * only while the input is non-empty. A tap passes the text to the view model for verification.
 */
package app.sybelio.android.feature.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAuthNameBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.utils.extensions.getInputtedText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlinx.coroutines.launch

class AuthNameFragment : BaseFragment<FragmentAuthNameBinding>() {

    /**
     * Koin's sharedViewModel returns the activity-scoped AuthViewModel, so this screen sees state
     * set by other auth screens.
     */
    val parentViewModel by sharedViewModel<AuthViewModel>()

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAuthNameBinding {
        return FragmentAuthNameBinding.inflate(layoutInflater)
    }

    /**
     * Returning true marks the back press as handled after this fragment is popped from the parent
     * back stack.
     */
    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged in onCreate rather than onViewCreated, so it fires once per fragment instance,
        // not on each view recreation.
        parentViewModel.logEvent(AnalyticsEvent.ShowSetUsernameScreen)
    }

    override fun onSubscribe() {
        super.onSubscribe()
        // Bound to viewLifecycleOwner, so the observer is removed with the view. Each emission
        // replaces whatever the user typed.
        parentViewModel.snapchatUserLD.observe(viewLifecycleOwner) {
            (binding as FragmentAuthNameBinding).etInputName.setText(it.displayName)
            val etInputName = (binding as FragmentAuthNameBinding).etInputName
            // Move the cursor to the end of the prefilled name
            etInputName.setSelection(etInputName.getInputtedText().length)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding as FragmentAuthNameBinding

        binding.tvTitle.text = remoteConfig.getString("name_page1")
        binding.tvDescription.text = remoteConfig.getString("name_page2")
        binding.etInputName.hint = remoteConfig.getString("name_page3")
        binding.tvNext.text = remoteConfig.getString("name_page4")

        binding.etInputName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, index: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, index: Int, before: Int, count: Int) {}

            // Runs after every edit, including the observer's setText, so a prefilled name enables
            // the button.
            override fun afterTextChanged(editable: Editable?) {
                binding.tvNext.isEnabled = binding.etInputName.getInputtedText().isNotEmpty()
            }
        })

        binding.tvNext.setOnClickListener {
            closeKeyboard()
            val name = binding.etInputName.getInputtedText()
            // The verification runs in a coroutine started through the view model rather than the
            // fragment.
            parentViewModel.launch { parentViewModel.verifyNameBlock(name) }
        }
    }
}
