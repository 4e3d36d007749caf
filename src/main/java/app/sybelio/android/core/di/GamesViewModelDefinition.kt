/*
 * Provides a GamesViewModel built solely from the Application resolved out of the Koin scope.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.games.GamesViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GamesViewModelDefinition: Function2<Scope, ParametersHolder, GamesViewModel> {
    /**
     * Each invocation constructs a new instance.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = GamesViewModel(scope.get<Application>())
}
