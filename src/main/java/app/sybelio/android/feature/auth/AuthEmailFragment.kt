/*
 * Collects an email address for sign-in and asks the activity-scoped AuthViewModel to sign in with
 * it. Screen texts are read from remoteConfig by key when the view is created. A text watcher
 * keeps the submit control enabled only while the field matches Android's email pattern. A click
 * hides the keyboard and launches signInWithEmail. When emailWasSentLD emits, a dialog appears
 * whose confirm button triggers the activity's back handling.
 */
package app.sybelio.android.feature.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.core.util.PatternsCompat
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAuthEmailBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.utils.extensions.getInputtedText
import app.sybelio.android.utils.lib.EventObserver
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlinx.coroutines.launch

class AuthEmailFragment : BaseFragment<FragmentAuthEmailBinding>() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so its state can be shared with
     * other fragments of that activity.
     */
    val parentViewModel by sharedViewModel<AuthViewModel>()

    override fun createBinding(layoutInflater: LayoutInflater) =
        FragmentAuthEmailBinding.inflate(layoutInflater)

    /**
     * Hides the keyboard before popping this screen off the parent back stack; returning true
     * marks the press as handled.
     */
    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentFragmentManager.popBackStack()

        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate rather than onViewCreated, so recreating only the view does not log
        // it again.
        parentViewModel.logEvent(event = AnalyticsEvent.ShowEnterEmailScreen)
    }

    override fun onResume() {
        super.onResume()
        openKeyboard()
    }

    override fun onSubscribe() {
        super.onSubscribe()
        with(parentViewModel) {
            // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed.
            emailWasSentLD.observe(viewLifecycleOwner, EventObserver {
                alertDialogBridge.showAlertDialog(
                    title = remoteConfig.getString(key = "check_mail_title"),
                    message = remoteConfig.getString(key = "check_mail_message"),
                    positiveText = remoteConfig.getString(key = "ok"),
                    onPositiveClick = { requireActivity().onBackPressed() }
                )
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            tvDescription.text = remoteConfig.getString(key = "email_login_message")
            tvEmail.text = remoteConfig.getString(key = "email")
            tvTitle.text = remoteConfig.getString(key = "enter_email")

            etEmail.apply {
                hint = remoteConfig.getString(key = "email_template")
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(editable: Editable?) {
                        binding.tvNext.isEnabled = PatternsCompat.EMAIL_ADDRESS
                            .matcher(binding.etEmail.getInputtedText())
                            .matches()
                    }
                })
            }

            tvNext.apply {
                text = remoteConfig.getString(key = "submit_email")
                setOnClickListener {
                    closeKeyboard()

                    // Whitespace is trimmed only here; the check above runs on the untrimmed text.
                    val email = binding.etEmail.getInputtedText().trim()
                    // The click does not wait for the result; this screen reacts only when
                    // emailWasSentLD emits.
                    parentViewModel.launch { parentViewModel.signInWithEmail(email = email) }
                }
            }
        }
    }
}
