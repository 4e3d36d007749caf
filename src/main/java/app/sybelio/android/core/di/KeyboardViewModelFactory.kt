/*
 * Builds a KeyboardViewModel from the scope's Application, creating a fresh instance on every
 * invoke. Through its function type, callers see the result only as Any.
 */
package app.sybelio.android.core.di

import android.app.Application
import app.sybelio.android.feature.main.KeyboardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory, responsible for the creation of KeyboardViewModel implementation.
 */
object KeyboardViewModelFactory : (Scope, ParametersHolder) -> Any {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): KeyboardViewModel {
        return KeyboardViewModel(
            scope.get<Application>()
        )
    }
}
