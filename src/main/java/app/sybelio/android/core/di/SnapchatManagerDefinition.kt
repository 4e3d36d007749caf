/*
 * Koin definition for the SnapchatManager singleton, building SnapchatManagerImpl from three
 * arguments that the scope resolves by their parameter types.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.snapchat.SnapchatManager
import app.sybelio.android.model.snapchat.SnapchatManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SnapchatManagerDefinition : (Scope, ParametersHolder) -> SnapchatManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SnapchatManager {
        return SnapchatManagerImpl(scope.get(), scope.get(), scope.get())
    }
}
