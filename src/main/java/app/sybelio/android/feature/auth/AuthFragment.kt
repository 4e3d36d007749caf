/*
 * Builds the sign-up screen of the authentication flow from remote config: a poster image, a
 * slogan, and e-mail, phone and Snapchat buttons whose visibility and labels come from config
 * flags and strings. Every click goes to the view model shared with the other auth screens, first
 * logging an analytics event and then either switching the flow's page or starting Snapchat
 * sign-in. The agreement text turns the terms and privacy labels into clickable links that open
 * their configured URLs in a browser.
 */
package app.sybelio.android.feature.auth

import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAuthBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.utils.extensions.browse
import app.sybelio.android.utils.extensions.getCompatColor
import app.sybelio.android.utils.extensions.toClickableSpan
import coil.load
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlinx.coroutines.launch

/**
 * Authentication/sign-up fragment. It is a part of the authentication flow.
 */
class AuthFragment : BaseFragment<FragmentAuthBinding>() {

    // parent view model of the authentication flow.
    val parentViewModel by sharedViewModel<AuthViewModel>()

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAuthBinding {
        return FragmentAuthBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate, not onViewCreated, so the screen event is logged once per
        // fragment instance even if its view is recreated.
        parentViewModel.logEvent(AnalyticsEvent.ShowSignUpScreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivLoginPoster.load(remoteConfig.teaserImageUrl)
        // E-mail sign in button
        binding.btAuthWithEmail.isVisible = remoteConfig.isMailSignupEnabled
        binding.btAuthWithEmail.text = remoteConfig.getString("login_with_email")
        binding.btAuthWithEmail.setOnClickListener {
            parentViewModel.logEvent(AnalyticsEvent.SignUpWithEmail)
            // open EmailAuth screen.
            parentViewModel.updatePage(AuthPage.Email)
        }
        // Phone number sign in button
        binding.btAuthWithPhoneNumber.isVisible = remoteConfig.isPhoneSignupEnabled
        binding.btAuthWithPhoneNumber.text = remoteConfig.getString("phone_login_cta")
        binding.btAuthWithPhoneNumber.setOnClickListener {
            parentViewModel.logEvent(AnalyticsEvent.SignUpWithPhoneNumber)
            // open PhoneNumberAuth screen.
            parentViewModel.updatePage(AuthPage.Phone)
        }
        // Snapchat sign in button
        binding.btSnapToInvite.isVisible = remoteConfig.isSnapchatSignupEnabled
        binding.btSnapToInvite.text = remoteConfig.getString("connect_to_snapchat")
        binding.btSnapToInvite.setOnClickListener {
            parentViewModel.logEvent(AnalyticsEvent.SignUpWithSnapchat)
            // sign in by snapchat
            parentViewModel.launch { parentViewModel.signInWithSnapchat() }
        }
        binding.tvLoginSlogan.text = remoteConfig.getString("signup_message")

        //Text about Terms&PrivacyPolicy
        with(binding.tvLoginAgreementWarning) {
            val color = requireContext().getCompatColor(R.color.colorBlue)

            // The placeholder tokens are paired with the same link labels that are searched for
            // below, so the labels end up inside the template text.
            val template = remoteConfig.getString(
                key = "agree_terms_template",
                args = *arrayOf(
                    "[privacy_policy]" to remoteConfig.getString("privacy_policy_as_link"),
                    "[terms]" to remoteConfig.getString("terms_as_link")
                )
            )

            // Each label is paired with the URL it opens. The labels are read again from config so
            // that they match the text placed in the template.
            val actions = arrayOf(
                remoteConfig.getString("terms_as_link") to {
                    requireActivity().browse(remoteConfig.termsUrl)
                },
                remoteConfig.getString("privacy_policy_as_link") to {
                    requireActivity().browse(remoteConfig.privacyUrl)
                },
            )
            // TextUtils.replace swaps each label found in the template for a copy carrying a
            // coloured clickable span. A label missing from the template gets no link.
            text = TextUtils.replace(
                template,
                actions.map { (text, action) -> text }.toTypedArray(),
                actions.map { (text, action) ->
                    text.toClickableSpan(color) { action.invoke() }
                }.toTypedArray()
            )
            // Without LinkMovementMethod, taps on a ClickableSpan in a TextView are not delivered.
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the background that would otherwise be drawn behind a
            // pressed link.
            highlightColor = context.getCompatColor(android.R.color.transparent)
        }
    }
}
