/*
 * Builds the AuthManager singleton for single(definition = ...), constructing AuthManagerImpl with
 * one argument resolved from the calling scope by its type.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.auth.AuthManager
import app.sybelio.android.model.auth.AuthManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthManagerDefinition : (Scope, ParametersHolder) -> AuthManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AuthManager {
        return AuthManagerImpl(scope.get())
    }
}
