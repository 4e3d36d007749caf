/*
 * Runs the phone-number step of sign-in: the user picks a country and types a number, and the code
 * checks that number before sending it on. The screen uses the same AuthViewModel as the rest of
 * the activity. Each new countryItemLD value sets the dial code, flag and hint, then re-checks the
 * number. Each edit to the number re-checks it too, and only a valid mobile number enables tvNext.
 * A tap on tvNext sends the dial code and number to signInWithPhoneNumber.
 */
package app.sybelio.android.feature.auth

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.doOnLayout
import androidx.core.widget.addTextChangedListener
import androidx.core.widget.doOnTextChanged
import app.sybelio.android.R
import app.sybelio.android.core.base.fragment.BaseFragment
import app.sybelio.android.databinding.FragmentAuthPhoneBinding
import app.sybelio.android.entity.analytics.AnalyticsEvent
import app.sybelio.android.entity.stage.AuthPage
import app.sybelio.android.utils.extensions.getDimen
import app.sybelio.android.utils.extensions.inputtedText
import app.sybelio.android.utils.extensions.setDrawable
import app.sybelio.android.utils.helpers.PhoneHelper
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import kotlinx.coroutines.launch

class AuthPhoneFragment : BaseFragment<FragmentAuthPhoneBinding>() {

    /**
     * Koin's sharedViewModel returns the activity-scoped instance, so countryItemLD and the
     * current page are the same objects that other screens of this activity see.
     */
    val parentViewModel: AuthViewModel by sharedViewModel()

    override fun onBackPressed(): Boolean {
        closeKeyboard()
        parentFragmentManager.popBackStack()

        return true
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentAuthPhoneBinding {
        return FragmentAuthPhoneBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate, so it fires once for each fragment instance and not again when the
        // view is rebuilt.
        parentViewModel.logEvent(AnalyticsEvent.ShowEnterPhoneNumberScreen)
    }

    override fun onResume() {
        super.onResume()

        // The keyboard opens again on every resume, for example after coming back from the country
        // picker.
        openKeyboard()
    }

    override fun onSubscribe() {
        super.onSubscribe()

        with(parentViewModel) {
            // Tied to viewLifecycleOwner, so updates stop once the view is destroyed. Each new
            // country also changes tvCountryCode, which is why the number is checked again.
            countryItemLD.observe(viewLifecycleOwner) { item ->
                // The placeholder comes from the view model's remote config
                binding.etPhoneNumber.hint =
                    remoteConfig.getString(
                        "phone_number_input_placeholder",
                        Locale.getDefault().language
                    )

                binding.tvCountryCode.text = item.dialCode
                // The flag drawable is looked up at runtime by its name in item.flagIcon.
                // getIdentifier returns 0 when no drawable has that name.
                binding.tvCountryCode.setDrawable(
                    requireContext().resources.getIdentifier(
                        item.flagIcon,
                        "drawable",
                        requireContext().applicationContext.packageName
                    )
                )

                validationProcess()
            }
        }
    }

    private fun validationProcess() {
        val phoneNumberCode = binding.tvCountryCode.inputtedText
        val phoneNum = binding.etPhoneNumber.inputtedText

        // Only mobile numbers enable the next button; any parse failure disables it
        binding.tvNext.isEnabled = try {
            // toInt throws on text that is not a number. The catch below turns that into a
            // disabled button.
            val regionCode = PhoneHelper.phoneNumberUtil.getRegionCodeForCountryCode(phoneNumberCode.toInt())
            // The dial code and the number are joined into one string, and regionCode is the
            // default region for parsing it.
            val phoneNumber = PhoneHelper.phoneNumberUtil.parse(phoneNumberCode + phoneNum, regionCode)

            if (PhoneHelper.phoneNumberUtil.isValidNumber(phoneNumber)) {
                val numberType = PhoneHelper.phoneNumberUtil.getNumberType(phoneNumber)
                when (numberType) {
                    PhoneNumberUtil.PhoneNumberType.MOBILE,
                    PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE -> true
                    else -> false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            // Every exception counts as invalid, including parse errors from libphonenumber.
            false
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tvTitle.text = remoteConfig.getString("submit_phone_number_title")
        binding.tvSubtitle.text = remoteConfig.getString("phone_number")
        binding.tvCountryCode.setOnClickListener {
            closeKeyboard()
            parentViewModel.updatePage(AuthPage.CountryCode)
        }

        // Hint is shown in a smaller text size than the entered number
        val editText = binding.etPhoneNumber
        val textSizeLarge = requireContext().getDimen(R.dimen.text_size_large_xx).toFloat()
        val textSizeHint = requireContext().getDimen(R.dimen.text_size_hint).toFloat()

        // Waits for the first layout so the real height is known. Fixing minHeight at that height
        // stops the field from shrinking when the smaller hint size is in use.
        editText.doOnLayout {
            editText.minHeight = editText.height
            editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                if (editText.inputtedText.isEmpty()) {
                    textSizeHint
                } else {
                    textSizeLarge
                },
            )
            // This size listener is only added after the first layout, so earlier text changes are
            // handled by the check just above.
            editText.doOnTextChanged { text, _, _, _ ->
                editText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    if (text.isNullOrEmpty()) {
                        textSizeHint
                    } else {
                        textSizeLarge
                    },
                )
            }
        }

        binding.etPhoneNumber.addTextChangedListener { validationProcess() }

        binding.tvDescription.text = remoteConfig.getString("enter_phone_number_desc_label")
        binding.tvNext.text = remoteConfig.getString("submit_phone_number_button")
        binding.tvNext.setOnClickListener {
            // The text is read at the time of the tap. The button can only be tapped when
            // validationProcess enabled it.
            val phoneNumberCode = binding.tvCountryCode.inputtedText
            val phoneNum = binding.etPhoneNumber.inputtedText

            closeKeyboard()

            // The activity is taken now, while the fragment is attached. requireActivity throws if
            // the fragment is not attached.
            val activity = requireActivity()
            // The coroutine runs in the view model's scope, so it is not cancelled when this view
            // is destroyed.
            parentViewModel.launch { parentViewModel.signInWithPhoneNumber(phoneNumberCode, phoneNum, activity) }
        }
    }
}
