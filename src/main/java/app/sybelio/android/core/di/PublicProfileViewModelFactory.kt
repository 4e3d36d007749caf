/*
 * Builds a PublicProfileViewModel from the Application and the LocationHistoryRepository resolved
 * in the Koin scope. Every invoke makes a new instance, and the function type hands it back typed
 * as Any.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.public_profile.PublicProfileViewModel
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of PublicProfileViewModel implementation.
 */
object PublicProfileViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PublicProfileViewModel {
        return PublicProfileViewModel(
            scope.get<Application>(),
            scope.get<LocationHistoryRepository>()
        )
    }
}
