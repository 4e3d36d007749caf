/*
 * Builds a SearchViewModel whose only dependency is the Application resolved from the Koin scope.
 * Every invoke produces a new instance, typed as Any through the declared function type.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.search.SearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of SearchViewModel implementation.
 */
object SearchViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SearchViewModel {
        return SearchViewModel(
            scope.get<Application>()
        )
    }
}
