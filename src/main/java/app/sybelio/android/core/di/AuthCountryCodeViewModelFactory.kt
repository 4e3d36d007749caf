/*
 * Builds an AuthCountryCodeViewModel from the Application and SettingsRepository resolved in the
 * given Koin scope. Because the object is itself a (Scope, ParametersHolder) function, it can be
 * passed wherever such a definition lambda is expected.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.auth.country_code.AuthCountryCodeViewModel
import app.sybelio.android.repository.settings.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of AuthCountryCodeViewModel implementation.
 */
object AuthCountryCodeViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AuthCountryCodeViewModel {
        return AuthCountryCodeViewModel(
            scope.get<Application>(),
            scope.get<SettingsRepository>(),
        )
    }
}
