/*
 * Koin definition object for the NetworkManager singleton. NetworkManagerImpl is built with no
 * arguments, so it depends on nothing else in the graph.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.network.NetworkManager
import app.sybelio.android.model.network.NetworkManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NetworkManagerDefinition : (Scope, ParametersHolder) -> NetworkManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NetworkManager {
        return NetworkManagerImpl()
    }
}
