/*
 * Builds a NewProfileViewModel from the Application and four repositories taken from the given
 * Koin scope. The object doubles as a (Scope, ParametersHolder) function, letting Koin call it as
 * the definition lambda.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.new_profile.NewProfileViewModel
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.settings.SettingsRepository
import app.sybelio.android.repository.statistics.StatisticsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of NewProfileViewModel implementation.
 */
object NewProfileViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): NewProfileViewModel {
        // Arguments are positional, so this order must match the NewProfileViewModel constructor,
        // not the order of the imports.
        return NewProfileViewModel(
            scope.get<Application>(),
            scope.get<LocationHistoryRepository>(),
            scope.get<StatisticsRepository>(),
            scope.get<SettingsRepository>(),
            scope.get<ProfileRepository>()
        )
    }
}
