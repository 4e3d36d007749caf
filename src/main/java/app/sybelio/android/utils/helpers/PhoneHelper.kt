/*
 * Converts a phone number to E.164 with libphonenumber, logging a warning and returning null when
 * parsing or formatting throws.
 */
package app.sybelio.android.utils.helpers

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import timber.log.Timber

object PhoneHelper {

    lateinit var phoneNumberUtil: PhoneNumberUtil
    lateinit var simCountryIso: String
    lateinit var networkCountryIso: String

    /**
     * All three lateinit fields must be set before this is called; without countryCode the SIM ISO
     * is used, or the network ISO when the SIM ISO is empty.
     */
    fun phoneNumberE164(countryCode: String = if (simCountryIso.isEmpty()) networkCountryIso else simCountryIso, phone: String): String? {
        return try {
            phoneNumberUtil.parse(phone, countryCode).let { phoneNumberUtil.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) }
        } catch (e: Exception) {
            Timber.w(e.stackTraceToString())
            null
        }
    }
}
