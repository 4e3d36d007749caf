/*
 * Builds a MeViewModel from the Application plus the location-history, profile and resource
 * repositories, all looked up in the given Koin scope. The supertype's result is Any, which the
 * override narrows to MeViewModel.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.me.MeViewModel
import app.sybelio.android.repository.location_history.LocationHistoryRepository
import app.sybelio.android.repository.profile.ProfileRepository
import app.sybelio.android.repository.resource.ResourceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of MeViewModel implementation.
 */
object MeViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MeViewModel {
        // Resolution follows argument order, so a missing ProfileRepository throws only after
        // LocationHistoryRepository has already been resolved.
        return MeViewModel(
            scope.get<Application>(),
            scope.get<LocationHistoryRepository>(),
            scope.get<ProfileRepository>(),
            scope.get<ResourceRepository>()
        )
    }
}
