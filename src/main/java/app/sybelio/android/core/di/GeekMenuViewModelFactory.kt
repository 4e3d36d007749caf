/*
 * Builds a GeekMenuViewModel from the Application resolved in the Koin scope. The object serves as
 * a (Scope, ParametersHolder) function, so Koin can call it like a definition lambda.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.settings.geek_menu.GeekMenuViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of GeekMenuViewModel implementation.
 */
object GeekMenuViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): GeekMenuViewModel {
        return GeekMenuViewModel(
            scope.get<Application>(),
        )
    }
}
