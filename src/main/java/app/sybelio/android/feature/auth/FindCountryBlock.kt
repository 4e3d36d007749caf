/*
 * Looks up a country by its code from the settings repository.
 */
package app.sybelio.android.feature.auth

suspend inline fun AuthViewModel.findCountryBlock(countryCode: String) = run {
    val repository = settingsRepository

    // Remote config is fetched only when not yet fetched, before the lookup.
    if (!repository.isRemoteConfigFetched()) {
        repository.fetchRemoteConfig()
    }

    repository.findCountry(countryCode)
}
