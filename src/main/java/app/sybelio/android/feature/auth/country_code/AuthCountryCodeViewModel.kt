/*
 * Loads a country list into countryCodesLD and keeps the latest clicked country in countryCodeLD.
 * Both jobs start as separate coroutines in init: one collects Clicks.Country events from the
 * shared bus, the other fetches countries and maps them to CountryItem.
 */
package app.sybelio.android.feature.auth.country_code

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.sybelio.android.core.base.viewmodel.BaseViewModel
import app.sybelio.android.core.event.Clicks
import app.sybelio.android.entity.list_item.CountryItem
import app.sybelio.android.repository.settings.SettingsRepository
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

class AuthCountryCodeViewModel(
    applicationContext: Application,
    val settingsRepository: SettingsRepository
) : BaseViewModel(applicationContext) {

    /**
     * Has no value until the fetch in init completes.
     */
    val countryCodesLD: MutableLiveData<List<CountryItem>> = MutableLiveData()
    /**
     * Each new Clicks.Country event overwrites the previous choice.
     */
    val countryCodeLD: MutableLiveData<CountryItem> = MutableLiveData()

    init {
        launch {
            // The filter lets only Clicks.Country through, so the cast in map cannot fail.
            bus.bus
                .filter { it is Clicks.Country }
                .map { (it as Clicks.Country).item }
                .collect {
                    if (coroutineContext.isActive) {
                        countryCodeLD.value = it
                    }
                }
        }

        launch {
            // The whole mapped list is assigned in one step after withProgress returns.
            countryCodesLD.value = withProgress {
                settingsRepository.fetchCountries().map {
                    // getIdentifier turns the flag name into a drawable id in this app's package.
                    // It returns 0 when no drawable has that name, so a missing flag gives an item
                    // with flag 0.
                    CountryItem(
                        name = it.name,
                        flag = applicationContext.resources.getIdentifier(
                            it.flagIcon,
                            "drawable",
                            applicationContext.packageName
                        ),
                        code = it.code,
                        dialCode = it.dialCode
                    )
                }
            }
        }
    }

}
