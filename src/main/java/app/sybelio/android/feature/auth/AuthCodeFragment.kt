/*
 * Shows the verification-code step of phone sign-in: screen text comes from remoteConfig, Next is
 * enabled only while the code field holds input, and tapping it passes the code to an
 * AuthViewModel shared with the host activity. That view model also supplies the phone number
 * shown in the description and receives the screen-shown analytics event on each fragment
 * creation.
 */
package app.sybelio.android.feature.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAuthCodeBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.utils.extensions.getInputtedText
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlinx.coroutines.launch

class AuthCodeFragment : BaseFragment<FragmentAuthCodeBinding>() {

    /**
     * Koin's sharedViewModel scopes this to the activity, so the phone number entered on an
     * earlier screen is read from the same instance.
     */
    val parentViewModel: AuthViewModel by sharedViewModel()

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAuthCodeBinding {
        return FragmentAuthCodeBinding.inflate(layoutInflater)
    }

    /**
     * The keyboard is closed first so it does not stay open over the screen revealed by the pop.
     */
    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentFragmentManager.popBackStack()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentViewModel.logEvent(AnalyticsEvent.ShowVerifyPhoneNumberScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding as FragmentAuthCodeBinding) {
            tvTitle.text = remoteConfig.getString("verify")
            etInputCode.requestFocus()
            etInputCode.hint = remoteConfig.getString("verify_phone_number_textfield_placeholder")
            etInputCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Runs after every edit, so clearing the field disables Next again; no length
                    // or digit check happens here.
                    tvNext.isEnabled = etInputCode.getInputtedText().isNotEmpty()
                }

            })

            // A null phoneNumber becomes an empty string, so the "[number]" placeholder is still
            // replaced rather than shown literally.
            val phoneNumber = parentViewModel.phoneNumber
            tvDescription.text = remoteConfig.getString(
                "phone_login_text1",
                args = *arrayOf("[number]" to (phoneNumber ?: ""))
            )
            tvNext.text = remoteConfig.getString("phone_login_text3")
            tvNext.setOnClickListener {
                closeKeyboard()
                val code = etInputCode.getInputtedText()
                // The code is sent exactly as typed, and verifyPhoneBlock runs in a coroutine on
                // the view model's scope, so the click handler returns at once.
                parentViewModel.launch { parentViewModel.verifyPhoneBlock(code) }
            }
        }
    }
}
