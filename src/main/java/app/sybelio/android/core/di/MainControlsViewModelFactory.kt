/*
 * Builds a MainControlsViewModel from the Application resolved in the given Koin scope. The object
 * implements a function type, so it can be handed to Koin as the definition lambda.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.MainControlsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of MainControlsViewModel implementation.
 */
object MainControlsViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): MainControlsViewModel {
        return MainControlsViewModel(
            scope.get<Application>()
        )
    }
}
