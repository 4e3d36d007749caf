/*
 * Koin definition for the DynamicLinksManager singleton, passing DynamicLinksManagerImpl three
 * arguments resolved by type from the scope. Creation fails on first request if any binding is
 * absent.
 */
package app.sybelio.android.core.di

import app.sybelio.android.model.dynamic_links.DynamicLinksManager
import app.sybelio.android.model.dynamic_links.DynamicLinksManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DynamicLinksManagerDefinition : (Scope, ParametersHolder) -> DynamicLinksManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DynamicLinksManager {
        return DynamicLinksManagerImpl(scope.get(), scope.get(), scope.get())
    }
}
