/*
 * Koin definition producing the StateManager singleton from a no-argument StateManagerImpl, typed
 * as the interface so callers request StateManager.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.state.StateManager
import app.sybelio.android.model.state.StateManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StateManagerDefinition : (Scope, ParametersHolder) -> StateManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): StateManager {
        return StateManagerImpl()
    }
}
